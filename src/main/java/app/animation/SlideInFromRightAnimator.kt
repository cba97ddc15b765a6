/*
 * Slides a view in from the right over 400 ms by moving translationX from the root view's width
 * down to 0.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation
import android.view.animation.DecelerateInterpolator

class SlideInFromRightAnimator : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        val translationX =
            ObjectAnimator.ofFloat(view, "translationX", view.rootView.width.toFloat(), 0f).apply {
                duration = 400L
                interpolator = DecelerateInterpolator(1.8f)
            }

        return arrayOf(translationX)
    }
}
