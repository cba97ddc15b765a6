/*
 * Shows either a static image or a PAG animation, chosen by the url's extension. Each load hides
 * both children and stops the animation, then reveals only the one it fills; other urls fall back
 * to defaultAssert, then defaultDrawable.
 */
package com.jaltetro.lib.widgets.image.power

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.jaltetro.lib.widgets.base.R
import com.jaltetro.lib.widgets.base.databinding.WidgetLayoutPowerImageViewBinding

/**
 * 强大的图片View
 * 支持：PNG、PAG图片加载
 */
class PowerfulImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates straight into this frame, then binds its image and pag children.
     */
    private val binding = WidgetLayoutPowerImageViewBinding.bind(
        LayoutInflater.from(context)
            .inflate(R.layout.widget_layout_power_image_view, this, true)
    )
    private var defaultAssert: String? = null
    @DrawableRes
    private var defaultDrawable: Int = 0

    private fun reset() {
        binding.image.visibility = View.GONE
        binding.pag.stop()
        binding.pag.visibility = View.GONE
    }

    /**
     * Default loaders are built per call, so set defaultDrawable first. Case is ignored: 'a.PNG'
     * is PNG, 'a.pag?x=1' falls back.
     */
    fun load(url: String?, pngLoader: IPngLoader = DefaultPngLoader(defaultDrawable), pagLoader: IPagLoader = DefaultPagLoader()) {
        reset()
        if (url != null && url.endsWith(".png", true)) {
            binding.image.visibility = View.VISIBLE
            pngLoader.load(url, binding.image)
        } else if (url != null && url.endsWith(".pag", true)) {
            binding.pag.visibility = View.VISIBLE
            pagLoader.load(url, binding.pag)
        } else {
            // apply returns the pag view, so the drawable fallback runs only when defaultAssert is
            // null.
            defaultAssert?.run {
                binding.pag.apply {
                    visibility = View.VISIBLE
                    loadResource(this@run)
                    setRepeatCount(0)
                    play()
                }
            } ?: run {
                // With no default asset and drawable 0, nothing is shown.
                if (defaultDrawable != 0) {
                    binding.image.visibility = View.VISIBLE
                    Glide.with(binding.image).load(defaultDrawable).into(binding.image)
                }
            }
        }
    }

    /**
     * Setters return this view for chaining.
     */
    fun setDefaultAssert(defaultAssert: String?) = apply {
        this.defaultAssert = defaultAssert
    }

    fun setDefaultDrawable(defaultDrawable: Int) = apply {
        this.defaultDrawable = defaultDrawable
    }
}
