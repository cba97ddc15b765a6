/*
 * Single-method hook that PowerfulImageView calls for urls ending in .png.
 */
package com.jaltetro.lib.widgets.image.power

import android.widget.ImageView

/**
 * png图片加载
 */
fun interface IPngLoader {
    fun load(url: String, imageView: ImageView)
}
