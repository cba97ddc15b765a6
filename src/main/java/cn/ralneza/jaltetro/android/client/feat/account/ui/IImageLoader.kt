/*
 * Pluggable loader that shows the image at url in an ImageView, with optional placeholder and
 * error values.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.widget.ImageView

interface IImageLoader {
    fun loadImage(
        view: ImageView,
        url: String,
        placeholder: Int? = null,
        error: Int? = null,
    )
}
