/*
 * Builds a navigation bar from an inflated layout with close and back buttons, a title and two
 * icon slots for right-side menus, and sends every tap on them through one onClick. setMenus fills
 * the slots: one or two menus get their own icons, while three or more collapse into a single more
 * icon whose tap opens a DropDownMenu listing the stored menus. Menu descriptions are kept in
 * menuDescMap by id, and taps on slot icons or drop-down rows are resolved from the view's tag
 * against that map before they reach the OnButtonClickListener. A ResourceProvider built from the
 * theme supplies the icons and title color, and it is applied in init before the XML attributes
 * are read.
 */
package cn.ralneza.android.core.common.navigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.ralneza.android.core.common.navigationbar.menu.DropDownMenu
import cn.ralneza.android.core.common.navigationbar.menu.MenuDesc
import cn.ralneza.android.core.common.navigationbar.provider.ResourceProvider
import cn.ralneza.android.core.common.navigationbar.theme.Theme
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.min

class JoJoNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * These are the button ids passed to OnButtonClickListener; ID_MORE_BUTTON is also the tag of
     * the more icon, and handleMenuClick checks for it before looking in menuDescMap.
     */
    companion object {
        const val ID_CLOSE_BUTTON = "navigation_close"
        const val ID_BACK_BUTTON = "navigation_back"
        const val ID_MORE_BUTTON = "navigation_more"
    }

    /**
     * At most four menus are stored and listed in the drop-down, and at most two get their own
     * icons; with three or more menus, the first slot shows the more icon instead.
     */
    private val mostItemCount = 4
    private val mostIconMenuCount = 2

    /**
     * resetAllMenus rebuilds this list as [menuLeft, menuRight], so index 0 is the left slot.
     */
    private val iconMenuList: MutableList<AppCompatImageView> = mutableListOf()
    /**
     * A linked map keeps insertion order, which sets the order of rows in the drop-down; a
     * repeated id replaces the earlier value but keeps its original position.
     */
    private var menuDescMap: MutableMap<String, MenuDesc> = linkedMapOf()

    private lateinit var closeButton: AppCompatImageView
    private lateinit var backButton: AppCompatImageView
    private lateinit var title: AppCompatTextView
    private lateinit var menuLeft: AppCompatImageView
    private lateinit var menuRight: AppCompatImageView

    /**
     * The bar starts with the dark theme; setTheme replaces the provider and reapplies the
     * resources.
     */
    private var resourceProvider: ResourceProvider =
        ResourceProvider(
            Theme.Dark
        )

    private var buttonClickListener: OnButtonClickListener? = null

    /**
     * Views are looked up after addView so that findViewById reaches the inflated children. Theme
     * resources are applied before the attributes, so the XML can change only the title text and
     * the visibility of the back and close buttons.
     */
    init {
        val navigationBar = LayoutInflater.from(context).inflate(
            R.layout.navigation_bar,
            this,
            false
        )
        addView(navigationBar)
        closeButton = findViewById(R.id.navigation_close)
        backButton = findViewById(R.id.navigation_back)
        title = findViewById(R.id.title)
        menuLeft = findViewById(R.id.menu_left)
        menuRight = findViewById(R.id.menu_right)
        applyThemeResources()
        setViewOnClickListener()
        applyCustomAttrs(attrs)
    }

    /**
     * Walks only the attributes that carry a value (indexCount), so any attribute left out keeps
     * the inflated default.
     */
    private fun applyCustomAttrs(attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.JoJoNavigationBar)
        val attrsNumber = typedArray.indexCount

        for (i in 0 until attrsNumber) {
            val attrIndex = typedArray.getIndex(i)
            when (attrIndex) {
                R.styleable.JoJoNavigationBar_title -> {
                    title.text = typedArray.getText(typedArray.getIndex(i)).toString()
                }
                // showBack and showClose map true to VISIBLE and false to GONE, defaulting to
                // false.
                R.styleable.JoJoNavigationBar_showBack -> setViewVisibility(
                    backButton,
                    typedArray.getBoolean(
                        typedArray.getIndex(i),
                        false
                    )
                )
                R.styleable.JoJoNavigationBar_showClose -> setViewVisibility(
                    closeButton,
                    typedArray.getBoolean(
                        typedArray.getIndex(i),
                        false
                    )
                )
                else -> {}
            }
        }
        typedArray.recycle()
    }

    /**
     * The resource id is set first, and a non-null drawable then replaces it; the tag holds the
     * menu id that handleMenuClick uses to find the menu.
     */
    private fun applyIconMenu(button: AppCompatImageView, menu: MenuDesc) {
        button.visibility = VISIBLE
        button.setImageResource(menu.iconResource)
        menu.iconDrawable?.let {
            button.setImageDrawable(it)
        }
        button.tag = menu.id
    }

    /**
     * Example: three menus A, B, C put the more icon on menuLeft, leave menuRight hidden and store
     * A, B and C; five menus store only the first four; one or two menus go to the slots by index.
     */
    private fun applyMenus(menus: List<MenuDesc>?) {
        resetAllMenus()
        // Null or empty input leaves both slots hidden and the map empty, because the reset has
        // already run.
        if (menus.isNullOrEmpty()) {
            return
        }
        if (menus.size <= mostIconMenuCount) {
            menus.forEachIndexed { index, menu ->
                applyIconMenu(iconMenuList[index], menu)
            }
        } else {
            applyIconMenu(iconMenuList.first(), getDefaultMoreMenu())
        }
        // Up to four menus are kept, whether or not they got icons, since the drop-down reads them
        // from this map.
        val longestMenuCount = min(menus.size, mostItemCount)
        for (i in 0 until longestMenuCount) {
            menuDescMap[menus[i].id] = menus[i]
        }
    }

    private fun applyThemeResources() {
        closeButton.setImageResource(resourceProvider.provideCloseIconResource())
        backButton.setImageResource(resourceProvider.provideBackIconResource())
        title.setTextColor(resourceProvider.provideTextColor())
    }

    private fun getDefaultMoreMenu(): MenuDesc {
        val moreIconResource: Int = resourceProvider.provideMoreIconResource()
        return MenuDesc(
            ID_MORE_BUTTON, "", moreIconResource
        )
    }

    /**
     * Drop-down rows also land here, because showGroupMenuPop passes this bar as their listener
     * and their tags hold menu ids. A view with no tag yields "null", which matches nothing in the
     * map, so that click is dropped.
     */
    private fun handleMenuClick(v: View) {
        val menuId = v.tag.toString()
        // More group
        if (v.tag.toString() == ID_MORE_BUTTON) {
            val groupDesc = menuDescMap.values
            showGroupMenuPop(groupDesc)
            return
        }
        menuDescMap[menuId]?.let {
            buttonClickListener?.onButtonClicked(menuId, it.extra)
        }
    }

    /**
     * Hides both slots and empties the map so that each setMenus call starts from nothing.
     */
    private fun resetAllMenus() {
        menuLeft.visibility = GONE
        menuRight.visibility = GONE
        iconMenuList.clear()
        menuDescMap.clear()
        iconMenuList.addAll(listOf(menuLeft, menuRight))
    }

    private fun setViewOnClickListener() {
        arrayOf(closeButton, backButton, menuLeft, menuRight).forEach { it.setOnClickListener(this) }
    }

    private fun setViewVisibility(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Copies at most four entries in iteration order; with an empty collection nothing is copied
     * and the popup still opens. Each call builds a new DropDownMenu anchored to this bar, with
     * this bar as its click listener.
     */
    private fun showGroupMenuPop(groupDesc: Collection<MenuDesc>) {
        val menus = mutableListOf<MenuDesc>()
        val actualMenuCount = min(groupDesc.size, mostItemCount)
        run loop@{
            if (actualMenuCount <= 0) {
                return@loop
            }
            for (i in 0 until actualMenuCount) {
                menus.add(groupDesc.elementAt(i))
            }
        }
        DropDownMenu(context).show(this, menus, this)
    }

    /**
     * Buttons are matched by identity, and any other view is treated as a menu view. The tracking
     * call runs after the listener has handled the click.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v) {
            closeButton -> {
                buttonClickListener?.onButtonClicked(ID_CLOSE_BUTTON)
            }
            backButton -> {
                buttonClickListener?.onButtonClicked(ID_BACK_BUTTON)
            }
            else -> {
                handleMenuClick(v)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 设置右侧菜单项
     */
    fun setMenus(menus: List<MenuDesc>?) {
        applyMenus(menus)
    }

    /**
     * 设置按钮点击事件回调
     * @param listener 监听器
     */
    fun setOnButtonClickListener(listener: OnButtonClickListener?) {
        buttonClickListener = listener
    }

    /**
     * 动态设置主题
     * @param theme 主题色
     */
    fun setTheme(theme: Theme) {
        // Only the close and back icons and the title color are reapplied; icons already placed in
        // the menu slots keep their images until setMenus runs again.
        resourceProvider = ResourceProvider(
            theme
        )
        applyThemeResources()
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        this.title.text = title
    }

    /**
     * 显示返回按钮
     */
    fun showBackButton(isVisible: Boolean) {
        backButton.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 显示关闭按钮
     */
    fun showCloseButton(isVisible: Boolean) {
        closeButton.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * extra is null for the close and back buttons, and for menu clicks it is the MenuDesc's
     * extra.
     */
    interface OnButtonClickListener {
        fun onButtonClicked(buttonId: String, extra: Any? = null)
    }
}
