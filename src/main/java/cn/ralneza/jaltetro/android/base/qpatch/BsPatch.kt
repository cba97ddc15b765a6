/*
 * Loads the native qpatch library on first use; bspatch runs natively.
 */
package cn.ralneza.jaltetro.android.base.qpatch

object BsPatch {
    init {
        System.loadLibrary("qpatch")
    }

    external fun bspatch(oldPath: String?, newPath: String?, patchPath: String?)
}
