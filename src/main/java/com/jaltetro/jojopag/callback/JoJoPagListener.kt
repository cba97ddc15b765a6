package com.jaltetro.jojopag.callback

import org.libpag.PAGView

/**
 * End and update override PAGView.b_2; the other three are added here.
 */
interface JoJoPagListener : PAGView.b_2 {
    fun onAnimationStart(pagView: PAGView)
    override fun onAnimationEnd(pagView: PAGView)
    fun onAnimationCancel(pagView: PAGView)
    fun onAnimationRepeat(pagView: PAGView)
    override fun onAnimationUpdate(pagView: PAGView)
}
