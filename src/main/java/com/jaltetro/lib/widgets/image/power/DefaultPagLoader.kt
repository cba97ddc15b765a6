/*
 * Loads a PAG url asynchronously into the view, then sets repeat count 0 and plays.
 */
package com.jaltetro.lib.widgets.image.power

import com.jaltetro.jojopag.JoJoPagView

/**
 * 默认PAG加载器
 */
class DefaultPagLoader : IPagLoader {
    override fun load(url: String, pagView: JoJoPagView) {
        pagView.loadResourceAsync(url) {
            it.setRepeatCount(0).play()
        }
    }
}
