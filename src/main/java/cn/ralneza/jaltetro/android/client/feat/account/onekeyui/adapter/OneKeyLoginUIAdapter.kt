/*
 * Customizes the portrait one-key phone-number login page that PhoneNumberAuthHelper shows. The
 * AuthUIConfig.Builder overrides adjust the base builder: they hide the SDK logo, force portrait,
 * and place the number field, slogan and login button using offsets from calculateCenterViewTop.
 * adapter() registers a custom XML layout. Its onViewCreated callback is the only point where that
 * layout's views exist, so every init helper runs from there with the inflated root passed in.
 * checkHwEnv is called twice: once to show or hide the Huawei entry, and once to decide whether
 * the "other way" divider row stays.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AppUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.VisitorModeUtil

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate


class OneKeyLoginUIAdapter : BaseAliUiAdapter() {

    /**
     * Sets the color of the "other phone" text and its top margin, then routes clicks to
     * onOtherPhoneLoginClicked after logging the click through mPageSensor.
     */
    private fun initOtherPhoneLogin(root: View?) {
        val otherPhoneLogin = root?.findViewById<TextView>(R.id.otherPhoneLoginText)
        otherPhoneLogin?.setTextColor(
            ContextCompat.getColor(
                activity, getAttrResourceId(
                    R.attr.otherPhoneTextColor
                )
            )
        )
        // 设置其他手机号登录文字视图的顶部边距
        val params = otherPhoneLogin?.layoutParams as ConstraintLayout.LayoutParams?
        params?.topMargin = AppUtils.dp2px(
            activity, calculateCenterViewTop(
                getDp(R.dimen.otherPhoneTopMarginDp), getDp(R.dimen.numberSizeDp)
            )
        )
        // The margin is otherPhoneTopMarginDp and numberSizeDp passed through
        // calculateCenterViewTop, then converted from dp to px. Assigning layoutParams back makes
        // the view lay out again with the new margin.
        otherPhoneLogin?.layoutParams = params

        otherPhoneLogin?.setOnSingleClickListener {
            mPageSensor?.elementClick("其他号码登录")
            onOtherPhoneLoginClicked()
        }
    }

    /**
     * The WeChat icon is set as the top compound drawable, so it sits above the text. The button
     * is hidden when hasWeChatLogin() is false, but its click listener is still attached.
     */
    private fun initWechatLoginView(root: View?) {
        val wxButton = root?.findViewById<Button>(R.id.wechatLoginButton)
        wxButton?.setTextColor(
            ContextCompat.getColor(
                activity,
                getAttrResourceId(R.attr.loginTextColor)
            )
        )

        wxButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                activity,
                getAttrResourceId(R.attr.wechatLoginDrawable)
            ), null, null
        )
        if (!hasWeChatLogin()) {
            wxButton?.isVisible = false
        }
        wxButton?.setOnSingleClickListener {
            mPageSensor?.elementClick("微信登录")
            onWechatLoginClicked()
        }
    }

    /**
     * Same setup as the WeChat button, but with the QR color and drawable attributes. The
     * visibility check runs before styling, which gives the same result as running it after.
     */
    private fun initWechatQrLoginView(root: View?) {
        val wxButton = root?.findViewById<Button>(R.id.wechatQrLoginButton)
        if (!hasWeChatLogin()) {
            wxButton?.isVisible = false
        }
        wxButton?.setTextColor(
            ContextCompat.getColor(
                activity,
                getAttrResourceId(R.attr.wechatQrTextColor)
            )
        )
        wxButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                activity,
                getAttrResourceId(R.attr.wechatQrDrawable)
            ), null, null
        )
        wxButton?.setOnSingleClickListener {
            mPageSensor?.elementClick("扫码登录")
            onWechatScanQrLoginClicked()
        }
    }

    /**
     * When coreConfig.needHw is false, the Huawei entry is hidden and gets no listener. Otherwise
     * it is styled, and checkHwEnv decides its visibility later.
     */
    private fun initHwLogin(root: View?) {
        if (!AccountCoreManager.me.coreConfig.needHw) {
            root?.findViewById<TextView>(R.id.hwLoginText)?.isVisible = false
            return
        }

        root?.findViewById<TextView>(R.id.hwLoginText)?.let { hwLogin ->
            hwLogin.setTextColor(
                ContextCompat.getColor(
                    activity,
                    getAttrResourceId(R.attr.loginTextColor)
                )
            )
            hwLogin.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, ContextCompat.getDrawable(
                    activity,
                    getAttrResourceId(R.attr.hwLoginDrawable)
                ), null, null
            )
            // Until this callback returns, the entry keeps whatever visibility the layout gives
            // it. Failure hides it and success shows it.
            AccountCoreManager.me.checkHwEnv(activity,
                object : OperationCallBack<String>(activity) {
                    override fun onOperateFailed(error: OperationError) {
                        hwLogin.isVisible = false
                    }

                    override fun onOperateSucceed(data: String) {
                        hwLogin.isVisible = true
                    }
                })

            hwLogin.setOnSingleClickListener {
                mPageSensor?.elementClick("华为登录")
                // Passes this page's accountConfiguration and the manager's originResultCallBack,
                // so the Huawei login result goes back to the same callback.
                AccountManager.me.showHwLoginActivity(activity, accountConfiguration,
                    AccountManager.me.originResultCallBack)
            }
        }
    }

    /**
     *
     * 处理底部样式
     * @param allSuccess 华为环境检测是否成功
     * @param root 根视图
     */
    fun showOtherWayLogin(root: View?, allSuccess: Boolean) {
        root?.findViewById<TextView>(R.id.otherWayLoginText)?.setTextColor(
            ContextCompat.getColor(
                activity,
                getAttrResourceId(R.attr.otherWayTextColor)
            )
        )
        // 华为加载失败，并且微信也无法登录的话就隐藏
        if (!allSuccess && !hasWeChatLogin()) {
            // The lines and label are hidden only when both conditions fail. For example,
            // allSuccess=false with WeChat available keeps the row. Nothing here makes the row
            // visible again once it is hidden.
            root?.findViewById<View>(R.id.otherWayLeftLine)?.isVisible = false
            root?.findViewById<View>(R.id.otherWayRightLine)?.isVisible = false
            root?.findViewById<TextView>(R.id.otherWayLoginText)?.isVisible = false
        }
    }

    /**
     * Number text size comes from numberSizeDp. Its Y offset is
     * calculateCenterViewTop(numFieldOffsetDp, numFieldHeightDp), applied after the base class's
     * settings.
     */
    override fun setNumField(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return super.setNumField(builder)
            .setNumberSizeDp(getDp(R.dimen.numberSizeDp))
            .setNumFieldOffsetY(
                calculateCenterViewTop(
                    getDp(R.dimen.numFieldOffsetDp),
                    getDp(R.dimen.numFieldHeightDp)
                )
            )
    }

    /**
     * The slogan Y offset is calculateCenterViewTop(sloganOffsetDp, sloganHeightDp), layered on
     * the base slogan settings.
     */
    override fun setSlogan(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return super.setSlogan(builder).setSloganOffsetY(
            calculateCenterViewTop(
                getDp(R.dimen.sloganOffsetDp),
                getDp(R.dimen.sloganHeightDp)
            )
        )
    }

    /**
     * Skips super and hides the SDK logo; the visible logo is logoImage in the registered layout.
     */
    override fun setLogo(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return builder.setLogoHidden(true)
    }

    /**
     * An attribute resource id of 0 becomes a null background instead of a getDrawable call with
     * id 0.
     */
    override fun setLogBtn(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return super.setLogBtn(builder)
            .setLogBtnOffsetY(
                calculateCenterViewTop(
                    getDp(R.dimen.logBtnOffsetDp),
                    getDp(R.dimen.logBtnHeightDp)
                )
            ).setLogBtnBackgroundDrawable(
                getAttrResourceId(
                    R.attr.logBtnBackground,
                )
                    .takeIf { it != 0 }
                    ?.let { ContextCompat.getDrawable(activity, it) }
            )
    }

    /**
     * Adds screenCenterHeightOffsetDp to the base class's center offset.
     */
    override fun getScreenCenterHeightOffset(): Int {
        return super.getScreenCenterHeightOffset() + getDp(
            R.dimen.screenCenterHeightOffsetDp
        )
    }

    /**
     * Does not call super, so the page is always portrait.
     */
    override fun setScreenOrientation(builder: AuthUIConfig.Builder) {
        builder.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
    }

    override fun loginButtonClickSensor() {
        mPageSensor?.elementClick("一键登录")
    }

    /**
     * super.adapter runs before the custom layout is registered. The delegate's onViewCreated
     * fires when the SDK inflates account_one_key_login_layout.
     */
    override fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        super.adapter(phoneNumberAuthHelper)
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.account_one_key_login_layout, object : AbstractPnsViewDelegate() {
                override fun onViewCreated(root: View?) {
                    val cancel = root?.findViewById<ImageButton>(R.id.closeButton)
                    cancel?.setImageResource(getAttrResourceId(R.attr.closeImage))
                    val logo = root?.findViewById<ImageView>(R.id.logoImage)
                    logo?.setImageResource(getAttrResourceId(R.attr.logoImage))
                    // Logo top margin is calculateCenterViewTop(0, logoTopDp) converted to px.
                    val params = logo?.layoutParams as ConstraintLayout.LayoutParams?
                    params?.topMargin =
                        AppUtils.dp2px(
                            activity,
                            calculateCenterViewTop(0, getDp(R.dimen.logoTopDp))
                        )
                    logo?.layoutParams = params
                    // The close button works only when accountConfiguration.isClose is true and
                    // ResultNotify allows the page to quit by itself; a click then acts as a back
                    // press. In every other case the button is hidden.
                    if (accountConfiguration.isClose &&
                        ResultNotify.getInstance().canQuiteBySelf(activity, accountConfiguration)
                    ) {
                        cancel?.setOnSingleClickListener {
                            activity.onBackPressed()
                        }
                    } else {
                        cancel?.isVisible = false
                    }

                    root?.findViewById<TextView>(R.id.visitorModeText)?.let { visitorMode ->
                        visitorMode.visibility =
                            obtainVisibilityByAttr(getAttrResourceValue(R.attr.visitorModeVisibility))
                        visitorMode.setOnSingleClickListener {
                            mPageSensor?.elementClick("游客模式")
                            // Visitor mode is entered with CredentialType.OneKey.
                            VisitorModeUtil.onClicked(CredentialType.OneKey)
                        }
                    }

                    initOtherPhoneLogin(root)
                    // otherPhoneText reuses the same color attribute as otherPhoneLoginText.
                    root?.findViewById<TextView>(R.id.otherPhoneText)?.setTextColor(
                        ContextCompat.getColor(
                            activity, getAttrResourceId(
                                R.attr.otherPhoneTextColor
                            )
                        )
                    )
                    initWechatLoginView(root)
                    initWechatQrLoginView(root)
                    initHwLogin(root)
                    // This check is separate from the one in initHwLogin and runs even when needHw
                    // is false. So the divider row follows the environment check result, not the
                    // config flag.
                    AccountCoreManager.me.checkHwEnv(activity,
                        object : OperationCallBack<String>(activity) {
                            override fun onOperateFailed(error: OperationError) {
                                showOtherWayLogin(root, false)
                            }

                            override fun onOperateSucceed(data: String) {
                                showOtherWayLogin(root, true)
                            }
                        })
                }
            })
            .build()
        )
    }
}
