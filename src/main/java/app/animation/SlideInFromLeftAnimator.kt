/*
 * Slides a view in from the left over 400 ms by moving translationX from minus the root view's
 * width to 0.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation
import android.view.animation.DecelerateInterpolator

class SlideInFromLeftAnimator : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        val translationX =
            ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f).apply {
                duration = 400L
                // A factor of 1.8 eases out more sharply than the default of 1, so most of the
                // distance is covered early.
                interpolator = DecelerateInterpolator(1.8f)
            }

        return arrayOf(translationX)
    }
}
