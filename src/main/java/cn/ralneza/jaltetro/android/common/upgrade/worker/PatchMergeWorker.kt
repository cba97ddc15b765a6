/*
 * Builds a new app package by applying a patch file to an old package, and skips the merge when
 * the output file already has the expected MD5. start stores the config and callback, then calls
 * the base start. working checks the existing output first, and either reports it or runs
 * startMerge. startMerge verifies the old package and the patch, merges them, and verifies the
 * result. Every failure ends in onError and every success in onMergedFilePrepared; both then call
 * onCompleted, which clears the callback.
 */
package cn.ralneza.jaltetro.android.common.upgrade.worker

import androidx.lifecycle.LifecycleOwner
import cn.ralneza.jaltetro.android.base.qpatch.QPatch
import cn.ralneza.jaltetro.android.common.upgrade.callback.PatchMergeCallback
import cn.ralneza.jaltetro.android.common.upgrade.utils.checkFileMd5
import cn.ralneza.jaltetro.android.common.upgrade.utils.ioToMain
import io.reactivex.Observable

class PatchMergeWorker private constructor(owner:LifecycleOwner) : BaseWorker(owner) {

    /**
     * Null until start(config, callback) stores it; while it is null, working does nothing.
     */
    private var mergeConfig: MergeConfig? = null
    /**
     * cancel and onCompleted set this to null, so results that arrive later reach no callback.
     */
    private var callback: PatchMergeCallback? = null

    companion object {
        /**
         * The constructor is private, so this is the only way to create a worker, and each call
         * makes a new one.
         */
        fun with(owner: LifecycleOwner): PatchMergeWorker = PatchMergeWorker(owner)
    }

    private fun checkMergedFile(config: MergeConfig, callback: (Boolean) -> Unit) {
        // The empty seed item only starts the chain; map replaces it with true when the output
        // already matches newPackageMd5. If the check throws, onError runs instead of the lambda.
        val disposable = Observable.just("")
                .map {
                    //检测合并生成的文件MD5
                    checkFileMd5(config.newPackage, config.newPackageMd5)
                }
                .ioToMain()
                .subscribe({
                    callback.invoke(it)
                }, {
                    onError(it)
                })
        disposable.bindLife()
    }

    private fun onError(e: Throwable) {
        e.printStackTrace()
        // onFailed must come before onCompleted, because onCompleted sets the callback to null.
        callback?.onFailed(e)
        onCompleted()
    }

    private fun onMergedFilePrepared(config: MergeConfig) {
        callback?.onCompleted(config.newPackage)
        onCompleted()
    }

    private fun startMerge(config: MergeConfig) {
        val disposable = Observable.just("")
                .map {
                    //检测旧版本文件MD5
                    val oldFileLegal = checkFileMd5(config.oldPackage, config.oldPackageMd5)
                    // Each check passes the seed item on unchanged; a throw skips the later maps
                    // and goes to onError with its message.
                    if (!oldFileLegal) {
                        throw Exception("broken oldPackage file！")
                    } else {
                        it
                    }
                }
                .map {
                    //检测补丁文件MD5
                    val patchFileLegal = checkFileMd5(config.patchPath, config.patchMd5)
                    if (!patchFileLegal) {
                        throw Exception("broken patch file！")
                    } else {
                        it
                    }
                }
                .map {
                    //Qpatch合并操作
                    QPatch.patch(config.oldPackage, config.newPackage, config.patchPath)
                    //校验合并后文件MD5
                    val newFileLegal = checkFileMd5(config.newPackage, config.newPackageMd5)
                    if (newFileLegal) {
                        // The chain emits the config so onMergedFilePrepared can report
                        // newPackage.
                        config
                    } else {
                        throw Exception("merge patch failed！")
                    }
                }
                .ioToMain()
                .subscribe({
                    onMergedFilePrepared(it)
                }, {
                    onError(it)
                })
        disposable.bindLife()
    }

    override fun cancel() {
        super.cancel()
        this.callback = null
    }

    override fun onCompleted() {
        super.onCompleted()
        this.callback = null
    }

    fun start(mergeConfig: MergeConfig, callback: PatchMergeCallback) {
        // These fields must be set before start(), because working reads mergeConfig.
        this.mergeConfig = mergeConfig
        this.callback = callback
        start()
    }

    override fun working() {
        val c = mergeConfig
        c?.let {
            // If a finished earlier run left a matching newPackage, it is reported without
            // merging; otherwise the full merge runs.
            checkMergedFile(c) {
                if (it) {
                    onMergedFilePrepared(c)
                } else {
                    startMerge(c)
                }
            }
        }
    }

    /**
     * Holds the paths and expected MD5s of the old, patch and new files; every field is mutable.
     */
    class MergeConfig(
            /**
             * 合并前app包文件
             */
            var oldPackage: String,
            /**
             * 合并前app包文件MD5
             */
            var oldPackageMd5: String,
            /**
             * 补丁包文件
             */
            var patchPath: String,
            /**
             * 补丁包文件MD5
             */
            var patchMd5: String,
            /**
             * 合并后文件输出文件
             */
            var newPackage: String,

            /**
             * 合并后文件输出文件MD5
             */
            var newPackageMd5: String)
}
