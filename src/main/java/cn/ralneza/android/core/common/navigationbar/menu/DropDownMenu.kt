/*
 * Shows a full-screen PopupWindow holding a panel of menu rows, one for each MenuDesc. The panel
 * is shifted by offsets taken from an anchor view's right and bottom edges. show stores the
 * anchor, the menus and the listener, builds the rows once, records the anchor's screen position
 * and opens the popup; onLayout then uses that position to translate the panel. Tapping a row
 * passes the click to the caller's listener and dismisses the popup, while tapping the surrounding
 * area only dismisses it. The panel background is a MaterialShapeDrawable with rounded corners and
 * an arrow that ArrowEdgeTreatment draws on its top edge.
 */
package cn.ralneza.android.core.common.navigationbar.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.ralneza.android.core.common.navigationbar.R
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.google.android.material.shape.ShapePath

/**
 * 回调菜单弹窗
 */
@SuppressLint("InflateParams", "ViewConstructor")
class DropDownMenu(context: Context) : FrameLayout(context) {

    private val childView: View

    private var anchorView: View? = null
    private var groupDesc: Collection<MenuDesc>? = null
    private var listener: OnClickListener? = null

    private var menuItems: List<View>? = null
    /**
     * addMenuItems fills this array and onLayout reads it; like location, it holds screen x and y.
     */
    private var anchorViewLocation: IntArray = IntArray(2) // 锚点控件的位置
    private var location: IntArray = IntArray(2)
    private var popupWindow: PopupWindow? = null
    private lateinit var shapeDrawable: MaterialShapeDrawable

    /**
     * The layout is inflated with a null root, so its layout params are set here explicitly to
     * fill this view.
     */
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.navigation_drop_down_menu,
            null
        )
        childView = view
        childView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(childView)

        // A tap on the backdrop outside the rows only dismisses the popup, since each row has its
        // own listener.
        childView.setOnClickListener {
            popupWindow?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        initPanelBackground()
    }

    /**
     * Rows are built only on the first call; later calls on the same instance keep the old rows,
     * ignore a new groupDesc and only refresh the anchor position.
     */
    private fun addMenuItems() {
        if (menuItems != null) {
            anchorView?.getLocationOnScreen(anchorViewLocation)
            return
        }
        groupDesc?.let {
            menuItems = createMenuItems(
                context,
                dismissInjector,
                it
            )
        }
        // Rows are added only when the layout has a menu_container and rows were built.
        val menuContainer: LinearLayout? =
            childView.findViewById(R.id.menu_container)
        if (menuContainer != null && menuItems != null) {
            menuItems?.forEach {
                menuContainer.addView(it)
            }
        }
        // The anchor position is captured here, before the popup is shown, because onLayout reads
        // it.
        anchorView?.getLocationOnScreen(anchorViewLocation)
    }

    /**
     * Each row gets dismissInjector as its listener and the menu id as its tag, which the caller's
     * listener reads back. As in the bar, a non-null drawable replaces the resource icon.
     */
    private fun createMenuItems(
        context: Context,
        onClickListener: OnClickListener,
        menus: Collection<MenuDesc>
    ): List<View> {
        val items = mutableListOf<View>()
        menus.forEach { menu ->
            val menuItem = LayoutInflater.from(context).inflate(
                R.layout.navigation_drop_down_menu_item,
                null
            )
            val imageView: AppCompatImageView = menuItem.findViewById(R.id.menu_item_icon)
            imageView.setImageResource(menu.iconResource)
            if (menu.iconDrawable != null) {
                imageView.setImageDrawable(menu.iconDrawable)
            }
            val textView = menuItem.findViewById<AppCompatTextView>(R.id.menu_item_text)
            textView.text = menu.text
            menuItem.setOnClickListener(onClickListener)
            menuItem.tag = menu.id
            items.add(menuItem)
        }
        return items
    }

    /**
     * The corner radius and the arrow size come from dimen resources. The fill is white, the
     * elevation is 20 with a shadow color from resources, and the compat shadow mode is set to
     * ALWAYS.
     */
    private fun initPanelBackground() {
        shapeDrawable = MaterialShapeDrawable()
        shapeDrawable.setShapeAppearanceModel(
            ShapeAppearanceModel.builder()
                .apply {
                    setAllCornerSizes(
                        resources.getDimension(
                            R.dimen.drop_down_menu_panel_radius
                        )
                    )
                    setTopEdge(
                        ArrowEdgeTreatment(
                            resources.getDimension(
                                R.dimen.drop_down_menu_panel_arrow
                            )
                        )
                    )
                }
                .build()
        )

        shapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
        shapeDrawable.initializeElevationOverlay(context)
        shapeDrawable.setPaintStyle(Paint.Style.FILL)
        shapeDrawable.fillColor = ColorStateList.valueOf(Color.WHITE)
        shapeDrawable.setTintList(backgroundTintList)
        shapeDrawable.elevation = 20f
        shapeDrawable.setShadowColor(resources.getColor(R.color.drop_down_menu_panel_shadow))

        val menuPanel = childView.findViewById<View?>(R.id.menu_panel)
        menuPanel?.background = shapeDrawable
    }

    /**
     * Example: an anchor at x 900 with width 180 and this view at x 0 with width 1080 give
     * translationX 900 + 180 - 1080 = 0. An anchor at y 60 with height 120 and this view at y 0
     * move the panel down 180. A missing anchor counts as size 0.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        getLocationOnScreen(location)
        val menuPanel = childView.findViewById<View>(R.id.menu_panel)
        menuPanel?.apply {
            translationX =
                (anchorViewLocation[0] + (anchorView?.measuredWidth ?: 0) - (location[0] + this@DropDownMenu.measuredWidth)).toFloat()
            translationY =
                (anchorViewLocation[1] - location[1] + (anchorView?.measuredHeight ?: 0)).toFloat()
        }
    }

    /**
     * This is declared after init, so it is initialized after the init block runs and only becomes
     * usable from show. The caller's listener runs before the popup is dismissed.
     */
    private val dismissInjector = OnClickListener { view ->
        listener?.onClick(view)
        popupWindow?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 展示菜单
     * @param anchorView 锚点
     * @param groupDesc 菜单项
     * @param listener 回调
     */
    fun show(anchorView: View, groupDesc: Collection<MenuDesc>, listener: OnClickListener) {
        // These fields must be set before addMenuItems, which reads them.
        this.anchorView = anchorView
        this.groupDesc = groupDesc
        this.listener = listener
        addMenuItems()
        // The popup fills the window at 0, 0 with no gravity, so the backdrop catches outside taps
        // and onLayout moves the panel itself.
        popupWindow = PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * Draws the top edge as a straight line with a triangular peak, and interpolation scales both
     * the width and the height of the peak. Example: length 200, center 100, size 10 and
     * interpolation 1 give base points at 157.6 and 177.6, a tip at x 167.6, y -10, and then a
     * line to x 200.
     */
    inner class ArrowEdgeTreatment(private val size: Float) : EdgeTreatment() {
        override fun getEdgePath(
            length: Float,
            center: Float,
            interpolation: Float,
            shapePath: ShapePath
        ) {
            val size = size * interpolation
            println(size)
            val ratio = 0.338F
            val leftX = length * ratio + center - this.size * interpolation
            shapePath.lineTo(leftX, 0F)
            val topX = length * ratio + center
            val topY = -this.size * interpolation
            shapePath.lineTo(topX, topY)
            val rightX = length * ratio + center + this.size * interpolation
            shapePath.lineTo(rightX, 0F)
            shapePath.lineTo(length, 0F)
        }
    }
}
