/*
 * Captures a SurfaceView's pixels into a bitmap and saves that bitmap as a JPEG in the app's
 * internal shareData folder. The expected order is to call screenshot, then pass the bitmap it
 * reports to screenshotFilePath. That call clears the folder first, so only the newest screenshot
 * survives, and it recycles the bitmap, so the caller must not use the bitmap afterwards.
 */
package com.jaltetro.nativeapp.feature.screenshot

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

/**
 * desc   : 截屏功能工具类，用于对 SurfaceView 内容截屏，并将截屏图片存储到本地文件
 */

object ScreenShotHelper {

    /**
     * Evaluated once when the object is first used; writing and clearing both use this same
     * folder.
     */
    val SCREENSHOT_DIR = PathUtils.getInternalAppFilesPath() + "/shareData"

    @JvmStatic
    fun screenshot(view: SurfaceView, callback: (bitmap: Bitmap?, msg: String) -> Unit) {
        // The bitmap matches the view's size; a view that has not been laid out (width or height
        // 0) makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // The copy region is the view's bounds shifted by its position in the window.
            val rect = Rect(location[0],
                location[1],
                location[0] + view.width,
                location[1] + view.height)
            // The copy is asynchronous: screenshot returns at once, and the callback later runs on
            // the main thread through this handler.
            PixelCopy.request(view, rect, bitmap, { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    callback.invoke(bitmap, "success")
                } else {
                    callback.invoke(null, "截取屏幕内容失败")
                }
            }, Handler(Looper.getMainLooper()))
        } else {
            // Below API 26 the callback fires synchronously with a null bitmap.
            callback.invoke(null, "当前设备Android版本过低，不支持自动截图分享")
        }
    }

    @JvmStatic
    fun screenshotFilePath(bitmap: Bitmap): String? {
        var fileName: String? = null
        val captureTime = System.currentTimeMillis()
        fileName = "$SCREENSHOT_DIR/screenshot_$captureTime.jpg"
        var fileWriter: FileOutputStream? = null
        val targetDir = File(SCREENSHOT_DIR)
        // Emptying an existing folder removes earlier screenshots before the new one is written.
        if (targetDir.exists()) {
            FileUtils.deleteFilesInDir(targetDir)
        } else {
            targetDir.mkdirs()
        }
        val fileImage = File(fileName)
        if (fileImage.exists() && !fileImage.delete()) {
            Timber.e("file delete fail in ScreenShotHelper.screenshotFilePath")
        }
        // File creation and opening sit outside the try, so their IOExceptions reach the caller
        // instead of producing null.
        fileImage.createNewFile()
        fileWriter = FileOutputStream(fileImage)
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileWriter)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: Exception) {
            Timber.e("截取屏幕图片地址获取失败:$e")
            runCatching { fileWriter.close() }
            return null
        } finally {
            // Recycles the bitmap on both the success and the failure path.
            bitmap.recycle()
        }
        return fileName
    }

}
