/*
 * Single-method hook that PowerfulImageView calls for urls ending in .pag.
 */
package com.jaltetro.lib.widgets.image.power

import com.jaltetro.jojopag.JoJoPagView

/**
 * PAG加载
 */
fun interface IPagLoader {
    fun load(url: String, pagView: JoJoPagView)
}
