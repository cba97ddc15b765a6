/*
 * Helpers for the photo flow: reading an image file's EXIF rotation and writing a bitmap out as a
 * JPEG file.
 */
package com.jaltetro.nativeapp.feature.camera

import android.graphics.Bitmap
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object CameraUtils {

    /**
     * 获取图片的旋转角度
     */
    fun getRotateDegree(path: String): Int {
        // Only the three pure rotations map to degrees; flipped or transposed orientations, a
        // missing tag and any read error all give 0.
        return try {
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 保存 Bitmap 图片到文件
     */
    fun saveBitmapFile(
        bitmap: Bitmap,
        fileDir: String,
        fileName: String,
    ): File {
        val dir = File(fileDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(fileDir, fileName)
        // Written at JPEG quality 100; the bitmap is recycled inside use, so callers must not draw
        // it afterwards, which is why handlePhoto keeps a copy.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            bitmap.recycle()
        }
        return file
    }

}
