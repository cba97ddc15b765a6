/*
 * Builds one 300 ms fade for use as a BaseAnimation item animation. The fade changes alpha at a
 * constant rate and always ends fully opaque.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation
import android.view.animation.LinearInterpolator

class FadeAnimator(
    private val startAlpha: Float = 0f
) : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        // Alpha goes from startAlpha to 1, so the default 0 fades the view in from invisible.
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }

        return arrayOf(alphaAnimator)
    }

    companion object
}
