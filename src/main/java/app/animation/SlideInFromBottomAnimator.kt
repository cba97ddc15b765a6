/*
 * Slides a view up into its laid-out position over 400 ms, easing out, starting one view height
 * below it.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation
import android.view.animation.DecelerateInterpolator

class SlideInFromBottomAnimator : BaseAnimation {
    override fun animators(view: View): Array<Animator> {
        // The start offset is measuredHeight, so a 120 px tall view begins 120 px lower. A
        // measured height of 0 gives no visible slide.
        val translationY = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f).apply {
            duration = 400L
            interpolator = DecelerateInterpolator(1.3f)
        }

        return arrayOf(translationY)
    }
}
