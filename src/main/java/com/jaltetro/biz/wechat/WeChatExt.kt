/*
 * Provides helpers for the WeChat code: shrinking a bitmap into JPEG bytes and fetching JSON over
 * HTTP. compressBitmapBytes encodes the bitmap once to learn its size and uses
 * calculateInSampleSize to pick a power-of-two scale. It then decodes at that scale and encodes
 * again. fetchJson runs a blocking OkHttp call on the IO dispatcher and turns a failed request,
 * bad status or empty body into an object with errcode -1.
 */
package com.jaltetro.biz.wechat

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import timber.log.Timber

fun BitmapFactory.Options.calculateInSampleSize(reqWidth: Int, reqHeight: Int): Int {
    var height = outHeight
    var width = outWidth
    var inSampleSize = 1
    // Both sides are halved together until each fits, so 1000x600 with 100x100 limits goes
    // 500x300, 250x150, 125x75, 62x37 and returns 16.
    while (height > reqHeight || width > reqWidth) {
        height = height shr 1
        width = width shr 1
        inSampleSize = inSampleSize shl 1
    }
    return inSampleSize
}

/** get compressed bitmap scale */
fun Bitmap.compressBitmapBytes(maxWidth: Int = 100, maxHeight: Int = 100, recycle: Boolean = false): ByteArray? {
    if (width == 0 || height == 0) return null
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    val output = ByteArrayOutputStream()
    // While inJustDecodeBounds is true, this first quality-85 JPEG is decoded only for its
    // outWidth and outHeight, with no pixels allocated.
    this.compress(Bitmap.CompressFormat.JPEG, 85, output)
    val byteArray = output.toByteArray()
    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    options.inSampleSize = options.calculateInSampleSize(maxWidth, maxHeight)
    options.inJustDecodeBounds = false
    // If require recycle origin bitmap, recycle it
    if (recycle && !isRecycled) {
        this.recycle()
    }
    // This decode uses the computed inSampleSize, so it returns the downscaled bitmap.
    val compressBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
    output.reset()
    compressBitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)
    return output.toByteArray()
}

suspend fun OkHttpClient.fetchJson(url: String): JSONObject {
    return withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        var errorMsg = ""
        val response = try {
            newCall(request).execute()
        }
        catch (e: Exception) {
            Timber.e(e)
            errorMsg = e.message ?: "Network error"
            null
        }
        if (response != null && response.isSuccessful) {
            val result = response.body?.string()
            if (!result.isNullOrEmpty()) return@withContext JSONObject(result)
        }
        // When the call succeeded but the body was empty, errmsg stays an empty string.
        response?.close()
        JSONObject().apply {
            put("errcode", -1)
            put("errmsg", errorMsg)
        }
    }
}
