/*
 * Shrinks a bitmap into small JPEG bytes. compressBitmapBytes encodes the bitmap at quality 85 and
 * reads only the encoded size. It then gets a power-of-two sample size from calculateInSampleSize,
 * decodes the bytes at that reduced size and encodes the result again.
 */
package com.jaltetro.nativeapp.wechat.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun BitmapFactory.Options.calculateInSampleSize(reqWidth: Int, reqHeight: Int): Int {
    var height: Int = outHeight
    var width: Int = outWidth
    var inSampleSize: Int = 1
    // Both sides are halved until each fits. For 400x300 with 100x100, the steps are 200x150
    // (sample size 2) and then 100x75 (sample size 4), so the result is 4.
    while (height > reqHeight || width > reqWidth) {
        height = height shr 1
        width = width shr 1
        inSampleSize = inSampleSize shl 1
    }
    return inSampleSize
}

fun Bitmap.compressBitmapBytes(
    reqWidth: Int = 100,
    reqHeight:Int = 100,
    shouldRecycle:Boolean = false
): ByteArray? {
    if (width == 0 || height == 0) {
        return null
    }
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    val outStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 85, outStream)
    val bytes = outStream.toByteArray()
    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    options.inSampleSize = options.calculateInSampleSize(reqWidth, reqHeight)
    options.inJustDecodeBounds = false

    // The encoded bytes already exist at this point, so the original bitmap is no longer needed
    // for the second decode.
    if (shouldRecycle && !isRecycled()) {
        recycle()
    }

    val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    outStream.reset()
    bmp.compress(Bitmap.CompressFormat.JPEG, 85, outStream)
    return outStream.toByteArray()
}
