/*
 * Detects Harmony by reflection and reads its version from a system property.
 */
package cn.ralneza.android.core.base.util.deviceutils

object HarmonyUtils {
    private const val HARMONY_OS = "harmony"

    /**
     * Returns true only when the class and its getOsBrand method are found, the class loader has
     * no parent, and the call returns exactly lowercase "harmony". Any exception gives false.
     */
    fun isHarmonyOS(): Boolean
            = try {
        val c = Class.forName("com.huawei.system.BuildEx")
        val m = c.getMethod("getOsBrand")
        val cl = c.classLoader
        cl?.takeIf { it.parent == null }?.let {
             HARMONY_OS == m.invoke(c) }?:false
    } catch (e: Exception) { false }

    /**
     * Falls back to "unknown" when the property is empty or cannot be read.
     */
    val harmonyVersion: String
        get() = SystemUtils.getSystemProperties("hw_sc.build.platform.version", "unknown")
}
