package cn.ralneza.android.core.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache

/**
 * Bitmap 加载
 */
object BitmapManager {

    // 缓存图片，强引用，避免被回收
    private var mMemoryCache: LruCache<String, Bitmap> = run {
        // The cache is one eighth of the max heap in KB. A 256 MB heap gives 262144 KB and a 32768
        // KB cache; sizeOf also counts in KB, so the units match.
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024 // KB
        val cacheSize = (maxMemory / 8).toInt()
        object : LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String, value: Bitmap): Int {
                return value.byteCount / 1024
            }
        }
    }

    /**
     * Only absent keys are stored, so an existing entry is never replaced.
     */
    private fun addBitmapToCache(key: String, bitmap: Bitmap?) {
        if (getBitmapForCache(key) == null) {
            mMemoryCache.put(key, bitmap)
        }
    }

    private fun getBitmapForCache(key: String): Bitmap? {
        return mMemoryCache.get(key)
    }

    /**
     * For a 4000x3000 image with a 1000x750 request, the halves are 2000x1500. The factor goes 1,
     * 2, 4 and stops because 2000/4 < 1000, so the result is 4 and decoding gives 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun getOriginBitmap(
        bitmapFile: String,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, which
        // inSampleSize needs.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(bitmapFile, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(bitmapFile, options)
    }

    /**
     * 根据fileKey获取内存中图片的缓存
     * 如果有缓存直接获取
     * 没有则根据fileKey获得指定高度和宽度的bitmap，并更新图片的缓存
     *
     * @param fileKey   图片文件的fileKey
     * @param reqWidth  图片的宽度
     * @param reqHeight 图片的高度
     * @return bitmap
     */
    @JvmOverloads
    fun getBitmap(
        fileKey: String,
        reqWidth: Int,
        reqHeight: Int,
        centerCrop: Boolean = false // 宽度不一致时是否缩放至给定的宽高
    ): Bitmap? {
        // Non-positive sizes return null without touching the cache.
        if (reqWidth > 0 && reqHeight > 0) {
            // The cache is keyed by fileKey alone, so a hit returns whatever size was cached
            // first, regardless of reqWidth and reqHeight.
            val bitmapFromMemCache = getBitmapForCache(fileKey)
            if (bitmapFromMemCache != null) {
                return bitmapFromMemCache
            }
            getOriginBitmap(fileKey, reqWidth, reqHeight)?.let {
                // Only the width is compared. Scaling recycles the decoded bitmap, so only the
                // scaled copy is cached and returned.
                if (centerCrop && it.width != reqWidth) {
                    val scaledBitmap = scale(it, reqWidth, reqHeight)
                    addBitmapToCache(fileKey, scaledBitmap)
                    return scaledBitmap
                } else {
                    addBitmapToCache(fileKey, it)
                    return it
                }
            }
        }
        return null
    }

    /**
     * 判断 bitmap 为空
     *
     * @param bmp source
     * @return bitmap 是否为空
     */
    private fun isEmptyBitmap(bmp: Bitmap?): Boolean {
        return bmp == null || bmp.width == 0 || bmp.height == 0
    }

    /**
     * 缩放图片
     *
     * @param src       源图片
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     * @return 缩放后的 bitmap
     */
    fun scale(src: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        // A null source or one with zero width or height returns null.
        if (isEmptyBitmap(src)) return null

        // 目标宽度：newWidth ， 目标高度：newHeight
        val dst: Bitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, true)
        // createScaledBitmap can return src itself when sizes match, and recycling it then would
        // free the result. Otherwise src is recycled and must not be used afterwards.
        if (!src.isRecycled && dst != src) {
            // 释放原图内存
            src.recycle()
        }
        return dst
    }
}
