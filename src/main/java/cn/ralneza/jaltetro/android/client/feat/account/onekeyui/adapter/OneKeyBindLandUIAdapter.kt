/*
 * Landscape variant of the one-key bind page. It reuses the portrait bind adapter's flow, but it
 * registers a landscape layout, forces landscape orientation and can keep the auth page full
 * screen. During init it chooses one of two position sets, force-bind or normal, built from
 * dimension resources. The login button offset and the screen-center height read from that set.
 * When the SDK inflates the custom layout, setCustomViewPosition hides the other-number link and
 * shows a button in force-bind mode. Either control opens the other-phone bind screen.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AppUtils
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

internal open class OneKeyBindLandUIAdapter : OneKeyBindUIAdapter() {

    /**
     * Chosen once in init. It is lateinit, so getScreenCenterHeight and setLogBtn throw if adapter
     * runs before init.
     */
    private lateinit var bindPosition: IBindPosition

    /**
     * The anonymous objects call getDp each time a position is requested, not when the set is
     * chosen.
     */
    private fun initBindPosition() {
        bindPosition = if (isForceBind()) {
            object : IBindPosition {
                override fun getScreenCenterHeight(): Int {
                    return getDp(R.dimen.land_force_bind_screen_center_height)
                }

                override fun getLogBtnTop(): Int {
                    return getDp(R.dimen.land_force_bind_log_btn_top)
                }
            }
        } else {
            object : IBindPosition {
                override fun getScreenCenterHeight(): Int {
                    return getDp(R.dimen.land_bind_screen_center_height)
                }

                override fun getLogBtnTop(): Int {
                    return getDp(R.dimen.land_bind_log_btn_top)
                }
            }
        }
    }

    /**
     * Shared by the link and the button. It logs the click, then opens the other-phone bind
     * screen. It passes the bizToken extra from the launching intent, which is null if absent, and
     * AccountManager's original result callback.
     */
    private fun otherPhoneBindClick() {
        mPageSensor?.elementClick("绑定其他号码")
        val bizToken: String? = activity.intent?.getStringExtra("bizToken")
        AccountManager.me.showOtherPhoneBindActivity(activity,accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
    }

    /**
     * 横屏全屏配置
     */
    override fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        // super.adapter calls addCustomXmlToAliSdk, and that call dispatches to this class's
        // override, so the landscape layout is the one registered.
        super.adapter(phoneNumberAuthHelper)
        // Whether the page stays full screen follows the landscape_full_screen theme attribute.
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(getAttrResourceBooleanValue(R.attr.landscape_full_screen))
    }


    override fun addCustomXmlToAliSdk(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        val config = AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.one_key_bind_land,object : AbstractPnsViewDelegate() {
                override fun onViewCreated(view: View) {
                    // Runs when the SDK creates the layout's views, so positioning and click
                    // wiring happen only after inflation.
                    setCustomViewPosition(view)
                }
            }).build()
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(config)
    }

    /**
     * 横屏
     */
    override fun setScreenOrientation(builder: AuthUIConfig.Builder) {
        builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * Taking the minimum of height and width gives the same value whichever way round the display
     * metrics report the screen.
     */
    override fun calculateScreenHeightHalf(): Int {
        // Half of the smaller screen side, converted to dp. For example, 1080 px gives 540 px, then that
        // value in dp.
        val height = activity.resources.displayMetrics.heightPixels.coerceAtMost(
            activity.resources.displayMetrics.widthPixels
        )
        return AppUtils.px2dp(activity, height * 0.5f)
    }

    /**
     * 屏幕中部高度
     */
    override fun getScreenCenterHeight(): Float {
        // Halves the value from the chosen position set; for example, 200 gives 100f.
        return (bindPosition.getScreenCenterHeight() * 0.5f)
    }

    override fun getScreenCenterHeightOffset(): Int {
        // Unlike the center height, this offset is the same in force-bind and normal mode.
        return getDp(R.dimen.land_screen_center_height_offset)
    }

    override fun sensorOtherWayLogin() {
        // This override only logs the click under its label and does not call super.
        mPageSensor?.elementClick("其他登录方式")
    }

    override fun init(activity: FragmentActivity, accountConfiguration: AccountConfiguration) {
        super.init(activity, accountConfiguration)
        // isForceBind reads activity, so the position set is chosen after super.init. It is not
        // re-evaluated on later adapter calls.
        initBindPosition()
    }

    override fun setCustomViewPosition(view: View?) {
        super.setCustomViewPosition(view)
        // super.setCustomViewPosition has already given this link text, a click handler and a
        // computed top margin. Here the margin is reset to 0, and the link is hidden in force-bind
        // mode.
        view?.findViewById<View?>(R.id.other_phone_bind)?.let { view ->
            view.setOnSingleClickListener {
                otherPhoneBindClick()
            }
            val layoutParamsBtn = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsBtn.topMargin = 0
            view.layoutParams = layoutParamsBtn
            if (isForceBind()) {
                view.visibility = View.GONE
            }
        }
        // In force-bind mode this button stands in for the hidden link. Otherwise its visibility
        // is left as the layout sets it.
        view?.findViewById<Button?>(R.id.other_phone_bind_button)?.let { view ->
            if (isForceBind()) {
                view.visibility = View.VISIBLE
            }
            // An icon id of 0 is skipped. Otherwise the drawable goes in the top slot, above the
            // button text.
            getAttrResourceId(R.attr.other_phone_bind_icon).takeIf { it != 0 }?.let {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, it),
                    null,
                    null
                )
            }
            view.setOnSingleClickListener {
                otherPhoneBindClick()
            }
        }
    }

    /**
     * 修改登录按钮样式
     */
    override fun setLogBtn(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The offset uses the log button top from the set chosen in initBindPosition, so it
        // differs between force-bind and normal mode.
        return super.setLogBtn(builder).setLogBtnOffsetY(
            calculateCenterViewTop(bindPosition.getLogBtnTop(), R.dimen.log_btn_height)
        )
    }


    /**
     * 修改手机号样式
     */
    override fun setNumField(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // In landscape the number field is placed from a top of 0, where portrait places it from
        // the top image height.
        return super.setNumField(builder)
            .setNumFieldOffsetY(calculateCenterViewTop(0, R.dimen.num_field_height))
    }

    /**
     * 修改slogan位置
     */
    override fun setSlogan(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // Uses the landscape-specific slogan top dimension.
        return super.setSlogan(builder).setSloganOffsetY(
            calculateCenterViewTop(getDp(R.dimen.land_slogan_top), R.dimen.num_field_height)
        )
    }
}
