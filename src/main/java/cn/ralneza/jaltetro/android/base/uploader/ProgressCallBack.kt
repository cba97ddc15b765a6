/*
 * Receives each UploadProgress snapshot reported during an upload.
 */
package cn.ralneza.jaltetro.android.base.uploader

import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

interface ProgressCallBack {
    fun update(progress: UploadProgress)
}
