/*
 * A row view built from an inflated layout, with a left icon, a title, a right hint text, an arrow
 * icon, a dot marker (vPoint) and a click target (vClick). The init block reads XML attributes
 * into the fields, falling back to resource defaults. It then pushes every value through the same
 * public setters used at runtime, so each setter both records the value and updates its bound
 * child view. Clicks on vClick go to the callback set by setClickListener, which receives this
 * view.
 */
package com.jaltetro.lib.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SizeF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.jaltetro.lib.widgets.base.R
import com.jaltetro.lib.widgets.base.databinding.WidgetLayoutArrowItemBinding

class ArrowItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = WidgetLayoutArrowItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var icon: Drawable? = null
    private var arrowIcon: Drawable? = null
    /**
     * Both icon sizes default to the widget_icon_size dimension in pixels. Init replaces a size
     * only when both the XML width and height are non-zero.
     */
    private var iconSize: SizeF = SizeF(context.resources.getDimension(R.dimen.widget_icon_size), context.resources.getDimension(R.dimen.widget_icon_size))
    private var arrowSize: SizeF = SizeF(context.resources.getDimension(R.dimen.widget_icon_size), context.resources.getDimension(R.dimen.widget_icon_size))
    private var contentText: String? = null
    private var rightText: String? = null
    private var contentTextSize: Float = context.resources.getDimension(R.dimen.widget_text_size_small)
    private var rightTextSize: Float = context.resources.getDimension(R.dimen.widget_text_size_small)
    /**
     * The same colour resource seeds both text colours and is the fallback when the XML attribute
     * is absent.
     */
    private var contentTextColor: Int = context.resources.getColor(R.color.widget_857D69)
    private var arrowTextColor: Int = context.resources.getColor(R.color.widget_857D69)
    /**
     * Null until setClickListener is called, so clicks before that are ignored.
     */
    private var callback: ((ArrowItemView) -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowItemView)
        icon = typedArray.getDrawable(R.styleable.ArrowItemView_aivIcon)
        arrowIcon = typedArray.getDrawable(R.styleable.ArrowItemView_aivArrowIcon)
        // 0 marks an absent attribute. For example, aivIconWidth=24px with no height leaves
        // iconSize at the default, because the check below needs both values to be non-zero.
        val iconWith = typedArray.getDimensionPixelSize(R.styleable.ArrowItemView_aivIconWidth, 0)
        val iconHeight = typedArray.getDimensionPixelSize(R.styleable.ArrowItemView_aivIconHeight, 0)
        val arrowIconWith = typedArray.getDimensionPixelSize(R.styleable.ArrowItemView_aivArrowIconWidth, 0)
        val arrowIconHeight = typedArray.getDimensionPixelSize(R.styleable.ArrowItemView_aivArrowIconHeight, 0)
        contentTextColor =
            typedArray.getColor(R.styleable.ArrowItemView_aivContentTextColor, contentTextColor)
        arrowTextColor =
            typedArray.getColor(R.styleable.ArrowItemView_aivRightTextColor, arrowTextColor)
        contentText = typedArray.getString(R.styleable.ArrowItemView_aivContentText)
        rightText = typedArray.getString(R.styleable.ArrowItemView_aivRightText)
        if (iconWith != 0 && iconHeight != 0) {
            iconSize = SizeF(iconWith.toFloat(), iconHeight.toFloat())
        }
        if (arrowIconWith != 0 && arrowIconHeight != 0) {
            arrowSize = SizeF(arrowIconWith.toFloat(), arrowIconHeight.toFloat())
        }
        // getDimension returns pixels, which matches the COMPLEX_UNIT_PX used by the text size
        // setters, so a size given in sp is converted only once.
        contentTextSize = typedArray.getDimension(R.styleable.ArrowItemView_aivContentTextSize, contentTextSize)
        rightTextSize = typedArray.getDimension(R.styleable.ArrowItemView_aivRightTextSize, rightTextSize)
        // The arrow is shown when the attribute is missing.
        val showArrowIcon = typedArray.getBoolean(R.styleable.ArrowItemView_aivShowArrowIcon, true)
        showArrowIcon(showArrowIcon)
        setContentTextSize(contentTextSize)
        setRightTextSize(rightTextSize)
        setContentTextColor(contentTextColor)
        setArrowRightTextColor(arrowTextColor)
        // Icons are applied only when given in XML; otherwise the layout's own image stays.
        icon?.let {
            setIcon(it, iconSize)
        }
        arrowIcon?.let {
            setArrowIcon(it, arrowSize)
        }
        // Missing text attributes become empty strings, which replaces any text the layout held.
        setContentText(contentText ?: "")
        setRightText(rightText ?: "")
        // Recycled only after all reads, so no typedArray access may follow this.
        typedArray.recycle()
        // The listener reads callback at click time, so a callback set after construction still
        // takes effect.
        binding.vClick.setOnClickListener {
            callback?.invoke(this)
        }
    }

    /**
     * 显示红点
     * @param show Boolean
     */
    fun showReadPoint(show: Boolean) {
        binding.vPoint.isVisible = show
    }

    /**
     * 显示箭头
     * @param show Boolean
     */
    fun showArrowIcon(show: Boolean) {
        // INVISIBLE rather than GONE, so the arrow still takes up its layout space when hidden.
        binding.ivRight.visibility = if (show) { View.VISIBLE } else { View.INVISIBLE }
    }

    /**
     * 设置点击事件回调
     * @param callback (ArrowItemView) -> Unit
     */
    fun setClickListener(callback: (ArrowItemView) -> Unit) {
        this.callback = callback
    }

    /**
     * 设置左侧图标
     * @param icon Drawable
     * @param imgSize SizeF?
     */
    fun setIcon(icon: Drawable, imgSize: SizeF? = null) {
        // A null size keeps the last stored iconSize, so an earlier custom size carries over to
        // new drawables.
        if (imgSize != null) {
            this.iconSize = imgSize
        }
        this.icon = icon
        // Bounds come from the stored size truncated to whole pixels; for example, 23.6f x 23.6f
        // becomes 23 x 23.
        this.icon?.setBounds(
            0, 0,
            iconSize.width.toInt(), iconSize.height.toInt()
        )
        binding.ivIcon.setImageDrawable(this.icon)
    }

    /**
     * 设置右侧箭头图标
     * @param icon Drawable
     * @param imgSize SizeF?
     */
    fun setArrowIcon(icon: Drawable, imgSize: SizeF? = null) {
        // Same rule as setIcon, but it uses arrowSize, which is kept apart from iconSize.
        if (imgSize != null) {
            this.arrowSize = imgSize
        }
        this.arrowIcon = icon
        this.arrowIcon?.setBounds(
            0, 0,
            arrowSize.width.toInt(), arrowSize.height.toInt()
        )
        binding.ivRight.setImageDrawable(this.arrowIcon)
    }

    /**
     * 设置内容text
     * @param contentText String
     */
    fun setContentText(contentText: String) {
        this.contentText = contentText
        binding.tvTitle.text = contentText
    }

    /**
     * 设置内容的text颜色
     * @param color Int @ColorInt
     */
    fun setContentTextColor(@ColorInt color: Int) {
        contentTextColor = color
        binding.tvTitle.setTextColor(color)
    }

    /**
     * 设置内容text大小
     * @param size Float
     */
    fun setContentTextSize(size: Float) {
        contentTextSize = size
        // The size is taken as raw pixels, e.g. 42f is 42 px whatever the user's font scale.
        binding.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, size
        )
    }

    /**
     * 设置右侧提示text
     * @param rightText String
     */
    fun setRightText(rightText: String) {
        this.rightText = rightText
        binding.tvEnd.text = rightText
    }

    /**
     * 设置右侧提示颜色
     * @param color Int @ColorInt
     */
    fun setArrowRightTextColor(@ColorInt color: Int) {
        arrowTextColor = color
        // Despite the name, this colours the right hint text (tvEnd), not the arrow image.
        binding.tvEnd.setTextColor(color)
    }

    /**
     * 设置右侧提示文字大小
     * @param size Float
     */
    fun setRightTextSize(size: Float) {
        rightTextSize = size
        binding.tvEnd.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, size
        )
    }

}
