/*
 * Records a suppressed exception with Throwable.addSuppressed when the reflectively read SDK level
 * is KitKat or newer, and otherwise delegates to ThrowableStrategy.
 */
package throwable.compat

import android.os.Build
import throwable.ThrowableStrategy

/**
 * 基于 Android SDK 版本的 `addSuppressed` 适配。
 */
open class ThrowableSuppressor : ThrowableStrategy() {

    private object SdkVersionHolder {
        @JvmField
        val sdkInt: Int?

        init {
            val resolved = try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val field = buildClass.getField("SDK_INT")
                val value = field.get(null)
                value as? Int
            } catch (_: Throwable) {
                null
            }
            // A failed lookup, a non-Int value or a non-positive value leaves sdkInt null.
            sdkInt = resolved?.takeIf { it > 0 }
        }
    }

    private fun isSdkAtLeast(level: Int): Boolean {
        // An unknown SDK level is treated as new enough, so the platform method is used.
        val version = SdkVersionHolder.sdkInt ?: return true
        return version >= level
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
