package cn.ralneza.jaltetro.android.base.uploader

import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadResult
import io.reactivex.Observable

/**
 * An upload engine. StrategyUploader answers both calls; the direct engines only carry their own
 * file/url uploads and refuse these.
 */
interface Uploader {
    fun upload(uploadInfo: UploadInfo, progressCallBack: ProgressCallBack): Observable<UploadResult> =
        Observable.error(UnsupportedOperationException("${javaClass.simpleName} needs an upload strategy"))

    fun uploadScreenshot(uploadInfo: UploadInfo, progressCallBack: ProgressCallBack): Observable<UploadResult> =
        Observable.error(UnsupportedOperationException("${javaClass.simpleName} needs an upload strategy"))
}
