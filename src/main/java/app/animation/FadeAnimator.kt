package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimator(
    private val startAlpha: Float = 0f
) : AnimatorFactory {
    override fun createAnimators(view: View): Array<Animator> {
        // Fades from startAlpha to fully opaque in 300 ms at constant speed; by default it starts
        // invisible.
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = 300L
            interpolator = LinearInterpolator()
        }

        return arrayOf(alphaAnimator)
    }

    companion object
}
