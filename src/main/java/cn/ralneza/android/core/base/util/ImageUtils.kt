/*
 * Copies bitmaps or rendered views onto new ARGB_8888 canvases and saves a bitmap to the device
 * gallery as a PNG. The save always writes the PNG to a local file first. On Android Q and later,
 * that file sits in the app's private temp_gallery directory, and its bytes are then copied into a
 * MediaStore entry under Pictures/JoJo. Below Q, the file is written straight into the JoJo folder
 * on external storage, and the media scanner is told about it.
 */
package cn.ralneza.android.core.base.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.view.View
import cn.ralneza.android.core.base.util.ktx.getMimeType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

object ImageUtils {

    /**
     * Folder name shown in the gallery; it is used as the external-storage folder below Q and as
     * the MediaStore relative path on Q and later.
     */
    private const val GALLERY_NAME = "JoJo"//图库中显示的文件夹名

    /**
     * 清理黑背景
     */
    fun clearBlackBgBitmap(bitmap: Bitmap): Bitmap {
        //建立一个图片，大小和传进来的bitmap一样
        val r: Bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
            Bitmap.Config.ARGB_8888)
        // The new bitmap always has the source's size and is ARGB_8888 whatever format the source
        // has, so the result is the source drawn at the origin over a transparent layer.
        val c = Canvas(r)
        //首先默认画布一个图层
        c.drawColor(Color.TRANSPARENT)
        //把传进来的bitmap画到创建的图层上面
        c.drawBitmap(bitmap, 0f, 0f, Paint())
        return r
    }

    /**
     * 保存图片到相册。
     * 支持Android10以下，以及Android10及以上版本。
     *
     * @return 是否保存成功。
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        val directoryPath: String
        // On Q and later the PNG is only staged in app-private storage, because the gallery copy
        // goes through the MediaStore insert below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            directoryPath = context.filesDir.absolutePath + File.separator + "temp_gallery"
        } else {
            directoryPath =
                Environment.getExternalStorageDirectory().path + File.separator + GALLERY_NAME
        }
        val appDir = File(directoryPath)

        // mkdir creates only the last directory level and its result is ignored; if the folder
        // still doesn't exist, FileOutputStream throws IOException, and the method ends up
        // returning false.
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        var fileInputStream: FileInputStream? = null
        // The name comes from the current millisecond, so two saves in the same millisecond target
        // the same file.
        val fileName = System.currentTimeMillis().toString() + ".png"
        val file = File(appDir, fileName)//保存的文件对象
        var fos: FileOutputStream? = null
        var uri: OutputStream? = null

        try {
            fos = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            val isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            if (isSuccess) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                        put(MediaStore.Images.Media.MIME_TYPE, file.getMimeType())
                        put(MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + GALLERY_NAME)
                    }
                    val resolver = context.contentResolver
                    val insertUri =
                        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    // A null insert means no gallery entry was created; the stream is closed and
                    // the save reports failure.
                    if (insertUri == null) {
                        fos.flush()
                        fos.close()
                        return false
                    }
                    // openOutputStream may return null, in which case nothing is copied and uri
                    // stays null, which makes the final check return false.
                    val stream: OutputStream? = resolver.openOutputStream(insertUri)
                    uri = stream
                    fileInputStream = FileInputStream(file)
                    if (stream != null) {
                        FileUtils.copy(fileInputStream!!, stream)
                    }
                } else {
                    //通知图库更新
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(file.path),
                        arrayOf("image/png")
                    ) { path, uri -> }
                }
            }
            // Streams are closed before the result is computed, so the MediaStore copy is complete
            // when the method returns.
            fos.flush()
            fos.close()
            fileInputStream?.close()
            uri?.close()
            // Example: on Q with a null output stream, this gives true && false = false; below Q,
            // only the compress result counts.
            return isSuccess && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || uri != null)
        } catch (e: IOException) {
            e.printStackTrace()
            fos?.flush()
            fos?.close()
            fileInputStream?.close()
            uri?.close()
        } catch (e: Throwable) {
            fos?.flush()
            fos?.close()
            fileInputStream?.close()
            uri?.close()
            throw e
        }
        return false
    }


    /**
     * View转bitmap
     */
    fun view2Bitmap(view: View): Bitmap {
        // Uses the view's current width and height, so the view must already be laid out; a zero
        // size makes createBitmap throw IllegalArgumentException.
        val v = view
        //建立一个和v同等大小的位图
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        //把位图先放到画布上
        val c = Canvas(b)
        //默认背景是透明的
        c.drawColor(Color.TRANSPARENT)
        //把view画到画板上
        v.draw(c)
        //返回bitmap
        return b
    }


    /**
     * View to bitmap
     *
     * @param width  the width of createBitmap
     * @param height the height of createBitmap
     * @return Bitmap
     */
    fun view2Bitmap(view: View, width: Int, height: Int): Bitmap? {
        // AT_MOST lets the view choose any size up to width by height, and layout then places it
        // at that measured size from the top-left corner.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.AT_MOST
            ),
            View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.AT_MOST
            )
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        var bitmap: Bitmap? = null
        try {
            // The bitmap always has the requested size, even if the view measured smaller, so any
            // uncovered area stays transparent. A zero or negative size throws here, and the
            // method returns null.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.TRANSPARENT)
            view.draw(canvas)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }
}
