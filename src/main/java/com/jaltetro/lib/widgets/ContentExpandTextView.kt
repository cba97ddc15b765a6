/*
 * A collapsible section made of a title row with an arrow and a content text that is shown or
 * hidden by tapping clickView. isHide tracks the state. Each tap switches tvAnswer between VISIBLE
 * and GONE, rotates the arrow in a 200 ms animation, flips isHide and then reports the new
 * visibility to the expand callback. The init block applies XML attributes through the same public
 * setters used at runtime.
 */
package com.jaltetro.lib.widgets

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

/**
 * 底部可伸缩内容的view
 */
class ContentExpandTextView(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = WidgetLayoutExpandViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var perClickCallback: ((isShow: Boolean) -> Unit)? = null
    /**
     * True means collapsed. init does not set tvAnswer's visibility, so the first tap always calls
     * showContent, whatever the layout shows.
     */
    private var isHide: Boolean = true
    private var titleTextSize: Float = context.resources.getDimension(R.dimen.widget_text_size_smaller)
    private var contentTextSize: Float = context.resources.getDimension(R.dimen.widget_text_size_smallest)
    /**
     * Default arrow bounds in whole pixels, used when setArrowIcon gets no Rect.
     */
    private val iconSize = context.resources.getDimension(R.dimen.widget_arrow_icon_size).toInt()
    private var arrowAnim: ValueAnimator? = null

    init {

        // The callback fires after isHide is updated, and true means the content was just shown.
        binding.clickView.setOnClickListener {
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

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContentExpandTextView)
        val arrowIcon = typedArray.getDrawable(R.styleable.ContentExpandTextView_etvArrowIcon)
        val title = typedArray.getString(R.styleable.ContentExpandTextView_etvTitle)
        val content = typedArray.getString(R.styleable.ContentExpandTextView_etvContent)
        titleTextSize = typedArray.getDimension(R.styleable.ContentExpandTextView_etvTitleTextSize, titleTextSize)
        contentTextSize = typedArray.getDimension(R.styleable.ContentExpandTextView_etvContentTextSize, contentTextSize)
        val titleColor = typedArray.getColor(
            R.styleable.ContentExpandTextView_etvTitleColor, context.resources.getColor(R.color.widget_857D69)
        )
        val contentColor = typedArray.getColor(
            R.styleable.ContentExpandTextView_etvContentColor, context.resources.getColor(R.color.widget_E8A454)
        )
        // Defaults to false, so the divider line stays visible unless the attribute asks to hide
        // it.
        val hintDashLine = typedArray.getBoolean(R.styleable.ContentExpandTextView_etvHintDashLine, false)

        setTitleText(title ?: "")
        setTitleSize(titleTextSize)
        setTitleColor(titleColor)

        setContentText(content ?: "")
        setContentSize(contentTextSize)
        setContentColor(contentColor)

        arrowIcon?.let {
            setArrowIcon(it)
        }
        hintDashLine(hintDashLine)

        typedArray.recycle()

    }

    private fun showContent() {
        binding.tvAnswer.visibility = View.VISIBLE
        // Rotates from 90 to -90 degrees, and hideContent runs the reverse, so the arrow turns 180
        // degrees on each tap.
        startArrowAnim(90f, -90f)
    }



    private fun hideContent() {
        binding.tvAnswer.visibility = View.GONE
        startArrowAnim(-90f, 90f)
    }

    private fun startArrowAnim(start: Float, end: Float) {
        // Cancelling the previous animator stops two animations driving rotation after quick taps.
        // The new one starts from its fixed start angle, so an interrupted turn snaps to that
        // angle.
        arrowAnim?.cancel()
        val rotation = binding.ivArrow.rotation
        val rotateAnim: ObjectAnimator = ObjectAnimator.ofFloat(
            binding.ivArrow,
            "rotation",
            start,
            end
        )
        arrowAnim = rotateAnim
        rotateAnim.duration = 200
        rotateAnim.start()
    }

    fun setTitleText(text: CharSequence) {
        binding.tvQuestion.text = text
    }

    fun setTitleSize(size: Float) {
        binding.tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTitleColor(@ColorInt color: Int) {
        binding.tvQuestion.setTextColor(color)
    }

    fun setContentText(text: CharSequence) {
        binding.tvAnswer.text = text
    }

    fun setContentSize(size: Float) {
        binding.tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setContentColor(@ColorInt color: Int) {
        binding.tvAnswer.setTextColor(color)
    }

    /**
     * 设置自定义箭头
     */
    fun setArrowIcon(icon: Drawable, size: Rect? = null) {
        // Without a Rect the icon gets square bounds of iconSize x iconSize. A given Rect, e.g.
        // Rect(0, 0, 30, 20), is used as it is.
        if (size == null) {
            icon.bounds = Rect(0, 0, iconSize, iconSize)
        } else {
            icon.bounds = size
        }
        binding.ivArrow.setImageDrawable(icon)
    }

    fun setExpandCallback(perClickCallback: (isShow: Boolean) -> Unit) {
        this.perClickCallback = perClickCallback
    }

    fun hintDashLine(hint:Boolean) {
        // true hides the line with INVISIBLE, which keeps its space; false shows it.
        binding.vLine.visibility = if(hint) View.INVISIBLE else View.VISIBLE
    }

}
