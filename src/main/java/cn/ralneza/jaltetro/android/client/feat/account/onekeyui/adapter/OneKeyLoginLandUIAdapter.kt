/*
 * Configures the landscape one-key phone login page shown by the gateway auth SDK's
 * PhoneNumberAuthHelper, on top of the shared logic in BaseAliUiAdapter. A position strategy is
 * chosen first from whether WeChat login is available, and every vertical offset (slogan, login
 * button, other-phone link, other-way row) then comes from that strategy through
 * calculateCenterViewTop. A custom XML layout is registered with the SDK, and its views are wired
 * when the SDK inflates it: close button, other-phone login, and the WeChat, QR-scan, visitor and
 * Huawei entries. Because the layout callback and the builder overrides all read positionStrategy,
 * it must be settled before they run.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AppUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.VisitorModeUtil

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate


open class OneKeyLoginLandUIAdapter : BaseAliUiAdapter() {

    /**
     * Default offsets, in dp, used while WeChat login is available; each value is read from a
     * dimension resource.
     */
    private var defaultPositionStrategy = object : IPositionStrategy {
        // Halves the dimension, so a 300dp resource yields 150f.
        override fun getScreenCenterHeight() = getDp(R.dimen.default_screen_center_height) * 0.5f

        override fun getScreenCenterHeightOffset() = getDp(R.dimen.default_screen_center_height_offset)

        override fun getOtherPhoneLogin() = getDp(R.dimen.default_other_phone_login_top)

        override fun getWeChatButton() = getDp(R.dimen.default_wechat_button_top)

        override fun getLogBtn() = getDp(R.dimen.default_log_btn_top)

        override fun getSlogan() = getDp(R.dimen.slogan_top)
    }

    /**
     * Offsets used when there is no WeChat login, so the remaining controls can sit differently;
     * the slogan keeps the same resource as the default.
     */
    private var noOtherPositionStrategy = object : IPositionStrategy {

        override fun getScreenCenterHeight() =  getDp(R.dimen.no_other_screen_center_height) * 0.5f

        override fun getScreenCenterHeightOffset() = getDp(R.dimen.no_other_screen_center_height_offset)

        override fun getOtherPhoneLogin() =  getDp(R.dimen.no_other_other_phone_login_top)

        override fun getWeChatButton() = getDp(R.dimen.no_other_wechat_button_top)

        override fun getLogBtn() = getDp(R.dimen.no_other_log_btn_top)

        override fun getSlogan() = getDp(R.dimen.slogan_top)
    }

    /***
     * 位置策略
     **/
    protected var positionStrategy: IPositionStrategy = defaultPositionStrategy

    /**
     * The strategy is picked first so that every later read of positionStrategy, including the
     * custom layout callback registered next, uses the final choice; full-screen landscape is then
     * toggled from a theme boolean attribute.
     */
    override fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        handelPositionStrategy()
        super.adapter(phoneNumberAuthHelper)
        addXmlToAliSdk(phoneNumberAuthHelper)
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(getAttrResourceBooleanValue(R.attr.landscape_full_screen))
    }


    /**
     * Each value is a dp position relative to the screen centre that is passed to
     * calculateCenterViewTop together with the view's own height.
     */
    interface IPositionStrategy {
        fun getScreenCenterHeight(): Float
        // 相对于屏幕中心位置偏移
        fun getScreenCenterHeightOffset(): Int

        // 其他手机登录
        fun getOtherPhoneLogin(): Int

        // 微信按钮
        fun getWeChatButton(): Int

        // 一键登录按钮
        fun getLogBtn(): Int

        // 运营商
        fun getSlogan(): Int
    }

    /**
     * Delegates to the active strategy, so the base class's centre calculation follows the chosen
     * layout variant.
     */
    override fun getScreenCenterHeight(): Float {
        return positionStrategy.getScreenCenterHeight()
    }

    override fun getScreenCenterHeightOffset(): Int {
        return positionStrategy.getScreenCenterHeightOffset()
    }

    /**
     * Takes the shorter screen side, which is the height in landscape, and halves it; for
     * 2340x1080 px this gives 540 px, which becomes 180dp at density 3.
     */
    override fun calculateScreenHeightHalf(): Int {
        val h = activity.resources.displayMetrics.heightPixels.coerceAtMost(activity.resources.displayMetrics.widthPixels)
        return AppUtils.px2dp(activity, h * 0.5f)
    }

    /**
     * 通过更换布局xml的方式自定义控件：关闭按钮、其他手机号登录及其他登录方式。
     */
    private fun addXmlToAliSdk(helper: PhoneNumberAuthHelper) {
        // The SDK calls onViewCreated with the inflated custom layout; the view may be null, so
        // every lookup below is null-safe.
        val authRegisterViewConfig = AuthRegisterXmlConfig.Builder().setLayout(R.layout.one_key_login_land_custom, object : AbstractPnsViewDelegate() {
            override fun onViewCreated(view: View?) {

                val cancel = view?.findViewById<ImageButton>(R.id.cancel_button)
                cancel?.setImageResource(getAttrResourceId(R.attr.close_icon))
                // 是否支持返回 设置不支持时 关闭按钮不显示
                if (accountConfiguration.isClose && ResultNotify.getInstance().canQuiteBySelf(activity, accountConfiguration)) {
                    if (cancel != null) {
                        cancel.setOnSingleClickListener {
                            activity.onBackPressed()
                        }
                    }
                } else {
                    cancel?.visibility = View.GONE
                }
                // One colour, taken from a theme attribute, is shared by the WeChat, QR-scan and
                // Huawei entries.
                val drawableColor = ContextCompat.getColor(activity, getAttrResourceId(R.attr.other_way_text_color))
                initOtherPhoneLogin(view)
                initOtherWayLogin(view, drawableColor)
            }
        }).build()
        helper.addAuthRegisterXmlConfig(authRegisterViewConfig)
    }

    /**
     * 更换布局时 ，初始化其他手机号登录
     */
    private fun initOtherPhoneLogin(view: View?) {

        val otherPhoneLogin = view?.findViewById<TextView>(R.id.other_phone_login)
        otherPhoneLogin?.setTextColor(ContextCompat.getColor(activity, getAttrResourceId(R.attr.other_phone_login_text_color)))
        otherPhoneLogin?.setOnSingleClickListener {
            sensorOtherWayLogin()
            onOtherPhoneLoginClicked()
        }
        val params = otherPhoneLogin?.layoutParams
        // The top margin is only adjusted when the view sits in a ConstraintLayout.
        val layoutParams = if (params is ConstraintLayout.LayoutParams) {
            params
        } else null

        // calculateCenterViewTop works in dp, so its result is converted to pixels before it
        // becomes the margin.
        layoutParams?.topMargin = AppUtils.dp2px(activity, calculateCenterViewTop(positionStrategy.getOtherPhoneLogin(), getDp(R.dimen.other_phone_login_height)))
        otherPhoneLogin?.layoutParams = layoutParams
    }

    /**
     * 更换布局时 ，初始化其他方式登录
     */
    private fun initOtherWayLogin(view: View?, drawableColor: Int) {
        // 其他方式登录
        val otherWayIcon = view?.findViewById<TextView>(R.id.other_way_login)
        otherWayIcon?.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // Positions the other-way row from the strategy's WeChat value and the row height.
            params.topMargin = AppUtils.dp2px(activity,  calculateCenterViewTop(positionStrategy.getWeChatButton(), getDp(R.dimen.other_way_login_height)))
            it.layoutParams = params
        }


        // 微信登录
        val wxLogin = view?.findViewById<TextView>(R.id.wechat_login)
        wxLogin?.apply {
            setOnSingleClickListener {
                onWechatLoginClicked()
                mPageSensor?.elementClick("微信登录")
            }
            setTextColor(drawableColor)
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, getAttrResourceId(R.attr.wechat_login_icon)), null, null)
            // WeChat login is hidden whenever the core configuration turns WeChat off.
            if (!AccountCoreManager.me.coreConfig.needWechat) {
                visibility = View.GONE
            }
        }
        // 扫码登录
        val wxCodeLogin = view?.findViewById<TextView>(R.id.wechat_scan_login)
        wxCodeLogin?.apply {
            setOnSingleClickListener {
                onWechatScanQrLoginClicked()
                mPageSensor?.elementClick("扫码登录")
            }
            setTextColor(drawableColor)
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, getAttrResourceId(R.attr.wechat_scan_login_icon)), null, null)
            // The QR-scan entry depends on the same WeChat flag as the direct WeChat entry.
            if (!AccountCoreManager.me.coreConfig.needWechat) {
                visibility = View.GONE
            }
        }
        // 游客模式
        val visitorMode = view?.findViewById<TextView>(R.id.visitor_mode)
        visitorMode?.apply {
            // Visibility comes from a theme attribute, so each theme can show or hide visitor
            // mode.
            visibility = obtainVisibilityByAttr(getAttrResourceValue(R.attr.visitor_mode_visibility))
            setOnSingleClickListener {
                mPageSensor?.elementClick("游客模式")
                VisitorModeUtil.onClicked(CredentialType.OneKey)
            }
        }
        // 华为登录
        val huaWeiLogin = view?.findViewById<TextView>(R.id.huawei_login)
        huaWeiLogin?.run {
            // Inside run, this is the TextView, so the adapter is captured explicitly to reach its
            // click handler and page sensor.
            val adapter = this@OneKeyLoginLandUIAdapter
            setOnClickListener {
                adapter.onHwLoginClicked()
                adapter.mPageSensor?.elementClick("华为登录")
            }
            setTextColor(drawableColor)
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, getAttrResourceId(R.attr.huawei_login_icon)), null, null)
            // Huawei availability is checked through a callback, so the button's final visibility
            // is set only when the result arrives.
            AccountCoreManager.me.checkHwEnv(activity,object : OperationCallBack<String>(activity){
                override fun onOperateFailed(error: OperationError) {
                    huaWeiLogin.visibility = View.GONE
                    // If neither Huawei nor WeChat login is usable, the other-way heading and its
                    // two divider lines are hidden too, leaving no empty section.
                    if(!hasWeChatLogin()){
                        view?.findViewById<View>(R.id.other_way_login)?.visibility = View.GONE
                        view?.findViewById<View>(R.id.other_way_line_left)?.visibility = View.GONE
                        view?.findViewById<View>(R.id.other_way_line_right)?.visibility = View.GONE
                    }
                }
                override fun onOperateSucceed(data: String) {
                    huaWeiLogin.visibility = View.VISIBLE
                }
            })

        }
    }

    /**
     * Switches to the no-other strategy only when there is no WeChat login; otherwise the default
     * stays. Subclasses may override this.
     */
    open fun handelPositionStrategy() {
        if (!hasWeChatLogin()) {
            positionStrategy = noOtherPositionStrategy
        }
    }



    /**
     * Records the other-number login click under its own element name.
     */
    override fun sensorOtherWayLogin() {
        mPageSensor?.elementClick("其他号码登录")
    }

    override fun loginButtonClickSensor() {
        mPageSensor?.elementClick("一键登录")
    }


    /**
     * Locks the auth page to landscape.
     */
    override fun setScreenOrientation(builder: AuthUIConfig.Builder) {
        builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * 运营商
     */
    override fun setSlogan(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // Keeps the base slogan settings and only replaces its vertical offset, using the strategy
        // value and an 18dp slogan height.
        return super.setSlogan(builder)
            .setSloganOffsetY(calculateCenterViewTop(positionStrategy.getSlogan(), getDp(R.dimen.base_sw_dp_18)))
    }

    /**
     * 设置手机号码UI
     */
    override fun setNumField(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The number field is centred with offset 0 and a 36dp height, the same in both
        // strategies.
        return builder
            .setNumberColor(ContextCompat.getColor(activity, R.color.phone_number))
            .setNumFieldOffsetY(calculateCenterViewTop( 0,getDp(R.dimen.base_sw_dp_36)))
    }

    /**
     *  一键登录按钮
     */
    override fun setLogBtn(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The login button's offset comes from the strategy and the button height resource.
        return super.setLogBtn(builder)
            .setLogBtnOffsetY(calculateCenterViewTop(positionStrategy.getLogBtn(), getDp(R.dimen.log_btn_height)))
    }

    override fun setAppPrivacy(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The privacy text is offset 18dp from the bottom rather than from the centre.
        return super.setAppPrivacy(builder).setPrivacyOffsetY_B(getDp(R.dimen.base_sw_dp_18))
    }


}
