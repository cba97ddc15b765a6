/*
 * A horizontal gear selector drawn as a rounded bar split into gearCount equal sections: the part
 * left of the current gear uses the selected color, and an icon is centered on the current gear's
 * divider. onMeasure derives the bar rectangles, the divider x positions and the icon's target
 * rectangle from the view size and current gear, while onDraw only paints those stored values.
 * Dragging moves the bar boundary and icon freely while tracking the gear under the finger.
 * Releasing snaps to a gear through setGearCurrent, which also notifies the listener. Styled
 * attributes and the icon bitmap are loaded once in init.
 */
package com.jaltetro.lib.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jaltetro.lib.widgets.base.R
import kotlin.math.abs

/**
 * description 挡位配置组件
 */
class FunctionConfigView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * 绘制区域高度占控件高度的比率，纵向居中绘制
     */
    private var rectHeightPercent = .5f

    /**
     * 图标资源id
     * 默认 R.drawable.widget_function_anchor_default
     */
    private var anchorIcon = 0

    /**
     * 图标资源的宽高
     */
    private var anchorIconWidth = 0
    private var anchorIconHeight = 0
    /**
     * Shift from a touch x to the icon's left edge during a drag, so the icon's center follows the
     * finger.
     */
    private var anchorIconOffsetX = 0f

    /**
     * 总档数
     */
    private var gearCount = 2

    /**
     * 当前档位
     */
    var gearCurrent = 0
        /**
         * init clamps it to 0..gearCount and setGearCurrent caps it at gearCount; a value equal to
         * gearCount means the whole bar is selected.
         */
        private set
    private var gearChangeListener: FunctionConfigGearChangeListener? = null

    /**
     * Calls the new listener at once with the current state, before any gear change happens.
     */
    fun setGearChangeListener(listener: FunctionConfigGearChangeListener) {
        this.gearChangeListener = listener
        listener.onGearChange(gearCurrent, gearCount)
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Inset of the bar from each side in px, the larger of half the icon width and the bar's end
     * radius, set in onMeasure.
     */
    private var rectWidthStart = 0f
    private var rectFHeight = 0f
    private var rectFWidth = 0f
    private var rectFRadius = 0f
    /**
     * The selected rect's right edge and the unselected rect's left edge are set to the same x by
     * both onMeasure and updateUI, so the two parts always meet.
     */
    private val rectSelected = RectF()
    private val rectUnSelected = RectF()

    /**
     * 图标绘制参考矩形
     * 图标绘制目标矩形
     */
    private val anchorIconRect = Rect()
    private val anchorIconPositionRect = Rect()
    private var anchorIconBitmap: Bitmap? = null

    private var selectedBgColor = Color.parseColor("#FFDC60") //1.画选中背景颜色
    private var unSelectedBgColor = Color.parseColor("#F3F3F3") //2.画未选中背景颜色
    private var selectedDividerColor = Color.parseColor("#FFF3C2") //3.细分割线，选中颜色
    private var unSelectedDividerColor = Color.parseColor("#D2D2D2") //4.画细分割线，未选中背景
    /**
     * Holds gearCount + 1 boundary x positions from the bar's left end to its right end, where
     * index i belongs to gear i; it stays empty until the first onMeasure.
     */
    private val dividerList: MutableList<Float> = ArrayList() //5.挡位区域


    /**
     * 触摸事件时保存的坐标
     */
    private var touchPositionX = 0f
    private var touchPositionY = 0f
    /**
     * Gear at ACTION_DOWN, restored on ACTION_CANCEL and compared on ACTION_UP.
     */
    private var lastGearValue: Int = 0

    /**
     * Example with dividers at 10, 150, 290: x = 115 lies within 40 of 150 and gives gear 1, while
     * x = 105 gives gear 0, so a gear is reached up to 40px before its divider.
     */
    private fun getEffectArea(positionX: Float): Int {
        // 当前手指或点击位置坐标得到，当前所在档位区域：
        // 取位于坐标左侧或距离在 40px 以内的最后一条分割线
        var result = dividerList.indexOfLast {
            abs(it - positionX) < 40f || it < positionX
        }
        // indexOfLast gives -1 when x lies 40px or more left of the first divider; that case maps
        // to gear 0.
        result = if (result < 0) 0 else result
        return if (result >= dividerList.size) dividerList.size - 1 else result
    }

    /**
     * positionX is the new boundary between the two bar parts and currentIndex is the icon's left
     * x; invalidateView false updates geometry without a redraw.
     */
    private fun updateUI(positionX: Float, currentIndex: Int, invalidateView: Boolean = true) {
        rectSelected.right = positionX
        rectUnSelected.left = positionX
        anchorIconPositionRect.left = currentIndex //图标绘制左侧坐标
        anchorIconPositionRect.right = currentIndex + anchorIconWidth
        if (invalidateView) {
            invalidate() //在onDraw 方法里面更新绘制
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //1 纵向中心
        val defHeight = height
        val cY = defHeight / 2f
        //2.画选中背景颜色
        mPaint.color = selectedBgColor
        // Circles are drawn before the rects so each rect covers the inner half of its circle,
        // leaving a half-circle cap at each end; the left cap keeps the selected color even at
        // gear 0.
        canvas.drawCircle(rectSelected.left, cY, rectFRadius, mPaint)
        //3.画未选中背景颜色
        //满档时右侧半圆为选中颜色，否则为未选中颜色
        if (gearCurrent >= gearCount) {
            mPaint.color = selectedBgColor
        } else {
            mPaint.color = unSelectedBgColor
        }
        canvas.drawCircle(rectUnSelected.right, cY, rectFRadius, mPaint)
        mPaint.color = selectedBgColor
        canvas.drawRect(rectSelected, mPaint)
        mPaint.color = unSelectedBgColor
        canvas.drawRect(rectUnSelected, mPaint)
        //4.画细分割线
        mPaint.strokeWidth = 2f
        // Dividers up to and including the current gear's one use the selected divider color, so
        // at gear 1 of 2 dividers 0 and 1 are selected.
        dividerList.forEachIndexed { index, dividerX ->
            if (index <= gearCurrent) {
                mPaint.color = selectedDividerColor
            } else {
                mPaint.color = unSelectedDividerColor //绘制未选中颜色
            }
            canvas.drawLine(dividerX, rectSelected.top, dividerX, rectSelected.bottom, mPaint)
        }
        //5.画锚点图标
        canvas.drawBitmap(anchorIconBitmap!!, anchorIconRect, anchorIconPositionRect, null)
    }

    /**
     * Example: width 300, height 40, rectHeightPercent 0.5 and a 20px icon give a bar 20 tall with
     * radius 10; half the icon width, 10, is >= 10, so rectWidthStart is 10 and rectFWidth 280.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 1初始化 横纵方向矩形绘制范围
        val defWidth = MeasureSpec.getSize(widthMeasureSpec)
        val defHeight = MeasureSpec.getSize(heightMeasureSpec)
        rectFHeight = defHeight * rectHeightPercent
        rectFRadius = rectFHeight / 2f
        //如果图片宽度的一半，大于等于圆环的高度的一半 则左右各多空出图片的一半宽度
        rectWidthStart = when {
            anchorIconWidth / 2f >= rectFRadius -> {  //左右各空个 图片宽度一半
                anchorIconWidth / 2f
            }
            else -> {
                rectFRadius // 图片宽度，小于圆环高度，不考虑 越出的宽度
            }
        }
        rectFWidth = defWidth - 2f * rectWidthStart
        //选中区域
        rectSelected.left = rectWidthStart

        // At gear 1 of 2: x1 = 10 + 280 * 0.5 = 150, the x both rects share.
        val x1 = rectWidthStart + rectFWidth * (gearCurrent * 1f / gearCount)
        rectSelected.right = x1
        rectSelected.top = (defHeight - rectFHeight) / 2f
        rectSelected.bottom = (defHeight + rectFHeight) / 2f

        //未选区域
        rectUnSelected.left = x1
        rectUnSelected.right = x1 + rectFWidth * (1f - gearCurrent * 1f / gearCount)
        rectUnSelected.top = (defHeight - rectFHeight) / 2f
        rectUnSelected.bottom = (defHeight + rectFHeight) / 2f

        // 标线绘制起始位置
        dividerList.clear()
        /**
         * 标线绘制步长(线与线间的距离)
         */
        val dividerWidthStep = rectFWidth / gearCount
        // The inclusive range adds gearCount + 1 lines; with step 140 they sit at 10, 150, 290,
        // the last at the bar's right end.
        for (i in 0..gearCount) {
            dividerList.add(dividerWidthStep * i + rectWidthStart)
        }

        // 6.bitmap 绘制起始点
        anchorIconRect.left = 0
        anchorIconRect.right = anchorIconRect.left + anchorIconWidth
        anchorIconRect.top = 0
        anchorIconRect.bottom = anchorIconRect.top + anchorIconHeight
        // At gear 1 this gives left 150 - 10 = 140 and right 160; vertically the icon is centered
        // on the view, not sized by the bar.
        anchorIconPositionRect.left = dividerList[gearCurrent].toInt() - anchorIconWidth / 2 //图标中线对准当前档位分割线
        anchorIconPositionRect.right = anchorIconPositionRect.left + anchorIconWidth
        anchorIconPositionRect.top = (defHeight - anchorIconHeight) / 2
        anchorIconPositionRect.bottom = anchorIconPositionRect.top + anchorIconHeight
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_DOWN returns true so the rest of the gesture reaches this view; other actions
        // fall through to super.onTouchEvent.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //通知父控件不要拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
                touchPositionX = event.x
                touchPositionY = event.y
                lastGearValue = gearCurrent
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Keeps the drag x between rectWidthStart and width − rectWidthStart, so the
                // bar and icon stop at the ends.
                val currentRangeXPosition = if (event.x < rectWidthStart) rectWidthStart else if (event.x >= width - rectWidthStart) {
                    width - rectWidthStart
                } else {
                    event.x
                }
                // During a drag gearCurrent changes without a listener call, and the bar follows
                // the finger instead of snapping.
                gearCurrent = getEffectArea(currentRangeXPosition)
                updateUI(
                    currentRangeXPosition,
                    (currentRangeXPosition - anchorIconOffsetX).toInt()
                )
            }
            // The raw x may lie outside the bar; getEffectArea's index clamp keeps the gear in
            // range, and setGearCurrent snaps bar and icon and notifies the listener.
            MotionEvent.ACTION_UP -> {
                // 允许父控件拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(false)
                touchPositionX = event.x
                val gear = getEffectArea(touchPositionX)
                // performClick runs only when the released gear differs from the one at
                // ACTION_DOWN, so releasing on the same gear gives no click.
                val isClick = gear != lastGearValue
                setGearCurrent(gear, true)
                if (isClick) {
                    performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                // Returns bar and icon to the gear held at ACTION_DOWN and reports it to the
                // listener.
                setGearCurrent(lastGearValue, true)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setGearCurrent(value: Int, invalidateView: Boolean = true) {
        gearCurrent = if (value > gearCount) gearCount else value
        // Before the first measure only the value is stored, with no listener call; onMeasure
        // later lays out the bar for it.
        if (dividerList.isEmpty()) {
            return
        }
        // Same formula as x1 in onMeasure, so a snapped position matches a fresh layout.
        val distance = (rectSelected.left + rectFWidth * (gearCurrent * 1f / gearCount))
        //左侧x坐标 = 当前挡位x坐标 - bitmap的宽度的一半
        val currentIndex = dividerList[gearCurrent].toInt() - anchorIconWidth / 2
        updateUI(distance, currentIndex, invalidateView)
        // Fires after every call that passes the check above, even when the gear is unchanged.
        gearChangeListener?.onGearChange(gearCurrent, gearCount)
    }

    interface FunctionConfigGearChangeListener {
        /**
         * 档位改变回调
         */
        fun onGearChange(gear: Int, gearCount: Int)
    }

    init {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.FunctionConfigView, defStyleAttr, 0
        )
        try {
            rectHeightPercent = array.getFloat(
                R.styleable.FunctionConfigView_fc_rect_height_percent, .5f
            )
            anchorIcon = array.getResourceId(
                R.styleable.FunctionConfigView_fc_anchor_icon, R.drawable.widget_function_anchor_default
            )
            anchorIconWidth = array.getDimensionPixelSize(
                R.styleable.FunctionConfigView_fc_anchor_width, 20
            )
            anchorIconHeight = array.getDimensionPixelSize(
                R.styleable.FunctionConfigView_fc_anchor_height, 20
            )
            // Half the attribute width, which the icon is drawn at below.
            anchorIconOffsetX = anchorIconWidth / 2.toFloat()
            gearCount = array.getInteger(R.styleable.FunctionConfigView_fc_gear_count, 2)
            gearCurrent = array.getInteger(R.styleable.FunctionConfigView_fc_gear_current, 0)
            // Clamps into 0..gearCount before onMeasure uses it as a dividerList index.
            if (gearCurrent < 0) {
                gearCurrent = 0
            }
            if (gearCurrent > gearCount) {
                gearCurrent = gearCount
            }
        } finally {
            array.recycle() //关闭资源数组，以便重用
        }
        val drawable = ContextCompat.getDrawable(context, anchorIcon)
        // With an EXACTLY spec, resolveSize returns the spec size, so the attribute size, or the
        // 20px default, wins over the drawable's intrinsic size, and the bitmap is rendered at
        // that size.
        anchorIconWidth = View.resolveSize(drawable?.intrinsicWidth ?: 0, View.MeasureSpec.makeMeasureSpec(anchorIconWidth, View.MeasureSpec.EXACTLY))
        anchorIconHeight = View.resolveSize(drawable?.intrinsicHeight ?: 0, View.MeasureSpec.makeMeasureSpec(anchorIconHeight, View.MeasureSpec.EXACTLY))
        anchorIconBitmap = drawable?.toBitmap(anchorIconWidth, anchorIconHeight)
    }
}
