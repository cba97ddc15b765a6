package com.jaltetro.jojopag.callback

import org.libpag.PAGView

/**
 * End and update override PAGView.PAGViewListener; the other three are added here.
 */
interface JoJoPagListener : PAGView.PAGViewListener {
    override fun onAnimationStart(pagView: PAGView)
    override fun onAnimationEnd(pagView: PAGView)
    override fun onAnimationCancel(pagView: PAGView)
    override fun onAnimationRepeat(pagView: PAGView)
    override fun onAnimationUpdate(pagView: PAGView)
}
