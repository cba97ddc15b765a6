/*
 * Uploads a local file through a shared StrategyUploader and reports the outcome to a callback on
 * the main thread. The uploader is built once, on first use, from the network client and the
 * cached environment number. Each upload's subscription stays in mDisposeList until it finishes,
 * so disposeUpload can cancel every upload still running. A cancelled upload then gets no
 * callback.
 */
package com.jaltetro.nativeapp.util

import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress
import cn.ralneza.jaltetro.android.base.uploader.engine.StrategyUploader
import cn.ralneza.jaltetro.android.base.uploader.exception.TokenErrorException
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.util.cache.CacheUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

object Uploader {

    /**
     * Built lazily, so the environment is read at the first upload and a later environment change
     * does not rebuild it. 1, 2 and 3 map to FAT, DEV and UAT, and anything else maps to RELEASE.
     */
    private val uploader: StrategyUploader by lazy {
        val okHttpClient = NetworkManager.calculateOkHttpClient()
        val env = CacheUtils.getEnvironment()
        val environment = when (env) {
            1 -> "FAT"
            2 -> "DEV"
            3 -> "UAT"
            else -> "RELEASE"
        }
        StrategyUploader.instance(environment, 10000L, okHttpClient)
    }

    /**
     * Holds only the most recent subscription, while mDisposeList holds all unfinished ones.
     */
    private var mDisposable: Disposable? = null
    private val mDisposeList = mutableListOf<Disposable>()

    fun disposeUpload() {
        if (mDisposeList.isNotEmpty()) {
            mDisposeList.forEach {
                it.dispose()
            }
            mDisposeList.clear()
        }
    }

    fun upload(
        filePath: String,
        strategyUrl: String,
        contentType: String?,
        fileExtension: String?,
        uploadResult: (code: Int, msg: String, path: String?) -> Unit,
    ) {
        // Set in also after subscribe returns. When upload is called on the main thread, the
        // result callbacks are posted there and run only after that point, so they can find and
        // remove their own entry.
        var ownDisposable: Disposable? = null
        // A missing content type or extension defaults to image/jpeg and jpg, and files go under a
        // fixed key prefix.
        uploader.upload(
            UploadInfo(
                file = File(filePath),
                mimeContentType = contentType ?: "image/jpeg",
                crc64 = null,
                md5Encoded = null,
                strategyUrl = strategyUrl,
                ext = fileExtension ?: "jpg",
                fileKeyPrefix = "/jojosherlock/gauss/expression/book/photo",
            ),
            object : ProgressCallBack {
                // Progress updates are ignored, and only the final result is reported.
                override fun update(uploadProgress: UploadProgress) {}
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Result codes: 200 with ralnezaPath on success, 1001 for token or auth
                    // failures (matched by exception type or server message), -1000 for anything
                    // else, with path null.
                    uploadResult.invoke(200, "Upload Success", it.ralnezaPath)
                    ownDisposable?.let {
                        mDisposeList.remove(it)
                    }
                }, {
                    // token error
                    if (it is TokenErrorException) {
                        uploadResult.invoke(1001, it.message ?: "Upload Error", null)
                    } else if (it.message?.contains("鉴权认证信息无效") == true){
                        uploadResult.invoke(1001, it.message ?: "Upload Error", null)
                    } else {
                        uploadResult.invoke(-1000, it.message ?: "Upload Error", null)
                    }
                    ownDisposable?.let {
                        mDisposeList.remove(it)
                    }
                })
            .also {
                mDisposable = it
                ownDisposable = it
                mDisposable?.let {
                    mDisposeList.add(it)
                }
            }
    }

}
