/*
 * Reads the install attribution row that Huawei AppGallery's content provider keeps for a package
 * and returns its track ID. The cursor is queried by package name, the first row is read by fixed
 * column positions, and the cursor is closed in all cases.
 */
package cn.ralneza.android.core.base.ocpd.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import cn.ralneza.android.core.base.logger.e.a.b
import java.io.IOException

object TrackIdUtils {
 //应用商店，应用详情页的uri
    private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
    /**
     * Column positions are fixed by the provider's row layout; index 3 is not read.
     */
    private const val INDEX_REFERRER = 0 //referrer, 推广链接/归因信息
    private const val INDEX_ENTER_AG_TIME = 1 //enter_ag_time, 进入应用详情市场页面的时间
    private const val INDEX_START_DOWNLOAD_TIME = 2 //start_download_time, 开始下载的时间
    private const val INDEX_TRACK_ID = 4 //track_id, 获取到的track_id

    @Throws(IOException::class)
    fun getTrackId(context: Context, pkgName: String): String? {
        var trackId: String? = null
        val uri = Uri.parse(PROVIDER_URI)
        val resolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(
                uri, null, null, arrayOf(pkgName), null
            )
            if (cursor != null) {
                // More than four columns guarantees that index 4 (track_id) exists; a missing
                // cursor, an empty result or a narrower row leaves trackId null.
                if (cursor.moveToFirst() && cursor.columnCount > 4) {
                    val referrerTmp = cursor.getString(INDEX_REFERRER)
                    val enterGpTimeTmp = cursor.getString(INDEX_ENTER_AG_TIME)
                    trackId = cursor.getString(INDEX_TRACK_ID)
                    val startDownloadTimeTmp = cursor.getString(INDEX_START_DOWNLOAD_TIME)
                    b.d.c("---getTrackId---: referrer:" + referrerTmp + "  appGalleryTime:" + enterGpTimeTmp + " trackId:" + trackId + "  downloadTime:" + startDownloadTimeTmp)
                } else {
                    //获取归因信息失败,不支持上报
                    b.d.e("---getTrackId---:不支持归因信息")
                }
            }
        } finally {
            cursor?.close()
        }
        // Null here means no attribution was available for the package.
        return trackId
    }
}
