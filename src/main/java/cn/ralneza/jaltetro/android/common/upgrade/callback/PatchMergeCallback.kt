/*
 * Reports a patch merge outcome: a result path, or the failure's Throwable.
 */
package cn.ralneza.jaltetro.android.common.upgrade.callback

interface PatchMergeCallback {
    fun onCompleted(path: String)
    /**
     * processing error
     */
    fun onFailed(throwable: Throwable)
}
