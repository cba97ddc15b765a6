/*
 * Shows a collapsible title and content block inflated from a binding layout, with a tap area, an
 * arrow and a dash line. Each tap on clickView flips isHide, shows or hides the content view,
 * animates the arrow's rotation and passes the new expanded state to the optional callback.
 * Properties are declared before the init block, so the binding, the default sizes and iconSize
 * are ready when init applies the XML attributes. Init applies those attributes through the same
 * public setters callers use later.
 */
package com.jaltetro.lib.widgets.text

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout

import com.jaltetro.lib.widgets.base.R
import com.jaltetro.lib.widgets.base.databinding.WidgetLayoutExpandViewBinding

class ContentExpandTextView @JvmOverloads constructor(context: Context, set: AttributeSet? = null): ConstraintLayout(context, set) {

    /**
     * Inflates with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding = WidgetLayoutExpandViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts true, so the first tap always expands, whatever visibility the layout gives the
     * content view.
     */
    private var isHide = true
    private var titleTextSize = context.resources.getDimension(R.dimen.widget_text_size_smaller)
    private var contentTextSize = context.resources.getDimension(R.dimen.widget_text_size_smallest)
    private var arrowAnim: ValueAnimator? = null
    private var perClickCallback: ((Boolean) -> Unit)? = null
    /**
     * Side length of the default square bounds used by setArrowIcon when no rect is given.
     */
    private val iconSize = context.resources.getDimension(R.dimen.widget_arrow_icon_size).toInt()

    private fun hideContent() {
        binding.tvAnswer.visibility = View.GONE
        // Collapsing rotates from 180 back to 0; showContent does the reverse.
        startArrowAnim(180F, 0F)
    }

    private fun showContent() {
        binding.tvAnswer.visibility = View.VISIBLE
        startArrowAnim(0F, 180F)
    }

    private fun startArrowAnim(fromDegree: Float, toDegree: Float) {
        // Cancels any running animation so that fast taps never leave two animators driving the
        // same rotation. The new animator starts from fromDegree, not from the current angle.
        arrowAnim?.cancel()

        binding.ivArrow.rotation
        arrowAnim = ObjectAnimator.ofFloat(binding.ivArrow,
            "rotation", fromDegree, toDegree).apply {
            // Duration is 200 ms.
            duration = 200
            start()
        }
    }

    fun hintDashLine(isHint: Boolean) {
        // INVISIBLE keeps the line's layout space, so hiding it does not move the other views.
        binding.vLine.visibility = if (isHint) View.INVISIBLE else View.VISIBLE
    }

    fun setArrowIcon(icon: Drawable, rect: Rect? = null) {
        if (null == rect) {
            // With no rect, the icon gets iconSize × iconSize bounds at the origin.
            icon.bounds = Rect(0, 0, iconSize, iconSize)
        } else {
            icon.bounds = rect
        }
        binding.ivArrow.setImageDrawable(icon)
    }

    fun setContentColor(@ColorInt color: Int) {
        binding.tvAnswer.setTextColor(color)
    }

    fun setContentSize(size: Float) {
        // Uses pixel units because the sizes come from getDimension, which already returns pixels.
        binding.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setContentText(text: CharSequence) {
        binding.tvAnswer.text = text
    }

    fun setExpandCallback(perClickCallback: (Boolean) -> Unit) {
        this.perClickCallback = perClickCallback
    }

    fun setTitleColor(@ColorInt color: Int) {
        binding.tvQuestion.setTextColor(color)
    }

    fun setTitleSize(size: Float) {
        binding.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTitleText(text: CharSequence) {
        binding.tvQuestion.text = text
    }

    init {
        binding.clickView.setOnClickListener {
            // The callback runs after the visibility change and receives true when the content has
            // just been shown.
            if (isHide) {
                showContent()
                isHide = false
                perClickCallback?.invoke(true)
            } else {
                hideContent()
                isHide = true
                perClickCallback?.invoke(false)
            }
        }

        context.obtainStyledAttributes(set, R.styleable.ContentExpandTextView, 0, 0).let {
            val arrowIcon = it.getDrawable(R.styleable.ContentExpandTextView_etvArrowIcon)
            val titleText = it.getString(R.styleable.ContentExpandTextView_etvTitle)
            val contentText = it.getString(R.styleable.ContentExpandTextView_etvContent)
            // An absent attribute falls back to the resource-based defaults held in the fields.
            val titleSize = it.getDimension(R.styleable.ContentExpandTextView_etvTitleTextSize, titleTextSize)
            val contentSize = it.getDimension(R.styleable.ContentExpandTextView_etvContentTextSize, contentTextSize)
            val titleColor = it.getColor(R.styleable.ContentExpandTextView_etvTitleColor, context.resources.getColor(R.color.widget_857D69))
            val contentColor = it.getColor(R.styleable.ContentExpandTextView_etvContentColor, context.resources.getColor(R.color.widget_E8A454))
            // True hides the dash line through hintDashLine.
            val hideDashLine = it.getBoolean(R.styleable.ContentExpandTextView_etvHintDashLine, false)

            setTitleText(titleText ?: "")
            setTitleSize(titleSize)
            setTitleColor(titleColor)
            setContentText(contentText ?: "")
            setContentSize(contentSize)
            setContentColor(contentColor)
            // The arrow is replaced only when the attribute is present; otherwise the layout's own
            // image stays.
            arrowIcon?.let { it1 -> setArrowIcon(it1) }
            hintDashLine(hideDashLine)

            // The TypedArray is recycled only after every value has been read and applied.
            it.recycle()
        }
    }
}
