/*
 * Loads a url into an ImageView with Glide, showing the constructor's drawable resource as
 * placeholder while loading.
 */
package com.jaltetro.lib.widgets.image.power

import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * 默认PNG加载器
 */
class DefaultPngLoader(
    private val defaultDrawable: Int
) : IPngLoader {
    override fun load(url: String, imageView: ImageView) {
        Glide.with(imageView).load(url).placeholder(defaultDrawable).into(imageView)
    }
}
