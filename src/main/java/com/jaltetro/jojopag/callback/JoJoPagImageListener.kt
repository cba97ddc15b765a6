package com.jaltetro.jojopag.callback

import org.libpag.PAGImageView

/**
 * Only end and update override PAGImageView.PAGImageViewListener; start, cancel and repeat are added here.
 */
interface JoJoPagImageListener : PAGImageView.PAGImageViewListener {
    override fun onAnimationStart(pagImageView: PAGImageView)
    override fun onAnimationEnd(pagImageView: PAGImageView)
    override fun onAnimationCancel(pagImageView: PAGImageView)
    override fun onAnimationRepeat(pagImageView: PAGImageView)
    override fun onAnimationUpdate(pagImageView: PAGImageView)
}
