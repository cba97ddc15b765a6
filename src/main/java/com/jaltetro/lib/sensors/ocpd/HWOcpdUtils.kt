/*
 * Reads install-attribution data for this app's package from the Huawei app market content
 * provider and turns it into a JSONObject for reporting. getOcpdInfo queries on the IO dispatcher.
 * It returns null when there is no cursor, no row, too few columns or a null track id.
 * getOcpdReportInfo checks the track id, parses it as JSON and adds the current time.
 */
package com.jaltetro.lib.sensors.ocpd

import android.net.Uri
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

// 华为OCPD
object HWOcpdUtils {

  private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
  private const val INDEX_START_DOWNLOAD_TIME = 3
  private const val INDEX_INSTALLED_FINISH_TIME = 2
  private const val INDEX_TRACK_ID = 4
  private const val INDEX_ENTER_AG_TIME = 1

  private const val DEVICE_TYPE_OTHER = "OTHER"
  private const val DEVICE_UNKNOWN = "UNKNOWN"
  private const val DEVICE_TYPE_OAID = "OAID"

  private suspend fun getOcpdInfo(): OcpdInfo? = withContext(Dispatchers.IO) {
    val context = Utils.getApp()
    val packageName: String = context.packageName
    val uri = Uri.parse(PROVIDER_URI)
    val contentResolver = context.contentResolver
    val selectionArgs = arrayOf(packageName)
    val cursor = contentResolver.query(uri, null, null, selectionArgs, null)
      ?: return@withContext null
    cursor.use {
      if (!it.moveToFirst()) {
        return@withContext null
      }
      // Columns are read by fixed index up to INDEX_TRACK_ID (4), so at least five columns are
      // required.
      if (it.columnCount <= INDEX_TRACK_ID) {
        return@withContext null
      }
      val clickTime = it.getString(INDEX_ENTER_AG_TIME)
      val trackId = it.getString(INDEX_TRACK_ID) ?: return@withContext null

      val downloadTime = it.getString(INDEX_START_DOWNLOAD_TIME)
      val installTime = it.getString(INDEX_INSTALLED_FINISH_TIME)

      return@withContext OcpdInfo(
        trackId,
        clickTime,
        downloadTime,
        installTime
      )
    }
  }

  suspend fun getOcpdReportInfo(): JSONObject? {
    val mOCPDInfo = getOcpdInfo() ?: run {
      Timber.e("ocpdInfo is null,something is err")
      return null
    }
    // A track id over 2048 characters yields null with a warning rather than a truncated id.
    if (mOCPDInfo.trackId.length > 2048) {
      Timber.w("the trackId of ocpdInfo is too long")
      return null
    }
    val trackInfo = try {
      // If trackId is not valid JSON, the error is logged and trackId is reported as an empty
      // string instead of dropping the whole report.
      JSONObject(mOCPDInfo.trackId)
    } catch (e: Exception) {
      Timber.e(e)
      null
    }

    return JSONObject().apply {
      put("trackId", trackInfo ?: "")
      put("actionTime", System.currentTimeMillis())
      put("clickTime", mOCPDInfo.clickTime)
      put("downloadTime", mOCPDInfo.downloadTime)
      put("installTime", mOCPDInfo.installTime)
    }
  }
}
