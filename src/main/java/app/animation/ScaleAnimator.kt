/*
 * Grows a view to full size by returning two 300 ms decelerating animators, one for scaleX and one
 * for scaleY. Both use the same start, duration and interpolator, so the scale stays uniform.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation
import android.view.animation.DecelerateInterpolator

class ScaleAnimator(
    private val startScale: Float = 0.5f
) : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f).apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
        }

        return arrayOf(scaleXAnimator, scaleYAnimator)
    }

    companion object
}
