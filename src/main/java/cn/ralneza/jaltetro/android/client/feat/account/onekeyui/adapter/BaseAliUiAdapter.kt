/*
 * Configures the phone-number gateway auth page of PhoneNumberAuthHelper from theme attributes and
 * dimension resources, and reacts to the click events that page reports. Callers must call init
 * first, because every resource helper goes through checkInit. Then adapter stores the helper,
 * registers the click listener and applies the overridable setX steps to one AuthUIConfig.Builder
 * before handing the built config to the helper. The agree flag is shared state. It is set by the
 * checkbox event or by the privacy dialog, and it gates the one-key click and the WeChat, WeChat
 * QR and Hw login paths. Subclasses supply the screen orientation and the login-button sensor.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.log.log
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.onekey.utils.AliTokenHelper
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiOneKeyActivity
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiOneKeyLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.privacy.PrivacyDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyAgreementConfigurationArg
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AppUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CarrierNameUtils

import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import org.json.JSONObject

/**
 * Abstract base for the auth-page adapters. Subclasses must implement setScreenOrientation and
 * loginButtonClickSensor, and may override any open setX step to change one part of the page
 * without rebuilding the rest.
 */
abstract class BaseAliUiAdapter : IAliUiAdapter {
    /**
     * activity and accountConfiguration are assigned in init, and phoneNumberAuthHelper in
     * adapter. Reading one before its assignment throws UninitializedPropertyAccessException, so
     * the privacy dialog callback needs adapter to have run.
     */
    protected lateinit var activity: FragmentActivity
    protected lateinit var phoneNumberAuthHelper: PhoneNumberAuthHelper
    protected lateinit var accountConfiguration: AccountConfiguration

    /**
     * Set by init and never cleared; checkInit reads only this flag.
     */
    private var init = false
    /**
     * True once the user accepted the protocol, through the checkbox event payload or the privacy
     * dialog. adapter resets it to false, so every newly configured page starts unaccepted.
     */
    protected var agree = false
    protected var mPageSensor: PageSensor? = null
    /**
     * Created lazily by privateAlertPageSensor from mPageSensor.
     */
    protected var mPrivacyAlertPageSensor: PageSensor? = null

    /**
     * elapsedRealtime of the last accepted one-key click, used with execDelay (milliseconds) as a
     * debounce. Example: a click at 10000 is accepted. A click at 10400 differs by 400, which is
     * not above 600, so it is ignored. A click at 10700 differs by 700 and is accepted.
     */
    private var currentTime = 0L
    private val execDelay = 600

    /**
     * Builds a padded, square close icon from the theme's close drawable, pinned top-left with a
     * left margin. Only layout is set here; no click listener is attached.
     */
    protected open fun initBackBtn(): ImageView {
        val imageView = ImageView(activity)
        val padding = activity.resources.getDimensionPixelSize(R.dimen.base_sw_dp_6)
        imageView.setPadding(padding, padding, padding, padding)
        imageView.setImageResource(getAttrResourceId(R.attr.account_public_res_drawable_close))
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        val layoutParams = RelativeLayout.LayoutParams(
                activity.resources.getDimensionPixelSize(R.dimen.base_sw_dp_36),
                activity.resources.getDimensionPixelSize(R.dimen.base_sw_dp_36)
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        layoutParams.setMargins(activity.resources.getDimensionPixelSize(R.dimen.base_sw_dp_30), 0, 0, 0)
        imageView.layoutParams = layoutParams
        return imageView
    }
    /**
     * Guard called by the resource helpers so that use before init fails with a clear message
     * instead of a lateinit error.
     */
    private fun checkInit(){
        if (!init){
            throw RuntimeException("must call init before adapter")
        }
    }
    override fun init(activity: FragmentActivity,accountConfiguration: AccountConfiguration) {
        init = true
        this.activity = activity
        this.accountConfiguration = accountConfiguration
    }
    override fun setPageSensor(pageSensor: PageSensor?) {
        this.mPageSensor = pageSensor
    }


    /**
     * Resolves a theme attribute with reference resolution on and returns its resourceId. The
     * result is 0 when the attribute does not point at a resource, which is why the drawable
     * callers test for != 0 before calling getDrawable.
     */
    protected fun getAttrResourceId(attrId: Int): Int {
        checkInit()
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(
                attrId, typedValue, true
        )
        return typedValue.resourceId
    }

    /**
     * getDimension yields pixels, and px2dp turns them back into a dp count. That count is the
     * unit passed to the builder's offset, width and height setters.
     */
    protected open fun getDp(resId: Int): Int {
        checkInit()
        return AppUtils.px2dp(activity, activity.resources.getDimension(resId))
    }

    /**
     * Returns the raw TypedValue.data. This is the integer, colour or boolean payload, and it is 0
     * when the attribute does not resolve.
     */
    protected fun getAttrResourceValue(attrId: Int): Int {
        checkInit()
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(
                attrId, typedValue, true
        )
        return typedValue.data
    }

    /**
     * Returns false unless the attribute resolves to a boolean type, so a missing or wrongly typed
     * attribute reads as false.
     */
    protected fun getAttrResourceBooleanValue(attrId: Int): Boolean {
        checkInit()
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(
                attrId, typedValue, true
        )
        return typedValue.run {
            if (type != TypedValue.TYPE_INT_BOOLEAN) {
                false
            } else {
                data != 0
            }
        }
    }

    /**
     * True when the attribute's data is 0. An unresolved attribute also yields 0, so a missing
     * attribute selects light colour.
     */
    private val statusLightColor: Boolean
        get() = getAttrResourceValue(R.attr.account_login_one_key_status_bar_light) == 0

    /**
     * Runs exec at once if the protocol is already accepted. Otherwise it hosts the privacy dialog
     * in a fresh TranslucentActivity, shown on the top activity only if that activity is a
     * FragmentActivity. Accepting ticks the SDK checkbox, sets agree, closes the host and then
     * runs exec. Declining only closes the host, so exec is dropped.
     */
    private fun checkAgreeProtocol(exec: (() -> Unit)? = null) {
        if (agree) {
            exec?.invoke()
            return
        }
        // Closes any host left open so that only the newly started translucent activity carries
        // the dialog.
        TranslucentActivity.closeTranslucentActivity()
        TranslucentActivity.startActivity(activity) {
            ActivityLifeCycleListener.topActivity?.let {
                if (it is FragmentActivity) {
                    PrivacyDialogFragment.showPrivacyDialog(
                        it.supportFragmentManager,
                        getPrivacyDialogLeftText(),
                        mPageSensor,
                        PrivacyAgreementConfigurationArg(
                            CarrierNameUtils.getCurrentCarrierAgreement(activity),
                            CarrierNameUtils.getCurrentCarrierAgreementLinkUrl(activity)
                        )
                    ) {
                        if (it) {
                            // Keeps the SDK's own checkbox in step with agree so the page does not
                            // ask again.
                            phoneNumberAuthHelper.setProtocolChecked(true)
                            agree = true
                            TranslucentActivity.closeTranslucentActivity()
                            exec?.invoke()
                        } else {
                            TranslucentActivity.closeTranslucentActivity()
                        }
                    }
                }
            }
        }
    }

    /**
     * Text for the dialog's left button; subclasses may override it.
     */
    open fun getPrivacyDialogLeftText(): String =
        activity.getString(R.string.account_dialog_privacy_cancel_login)

    /**
     * Reports an element click label to the page sensor. It does nothing when no sensor is set.
     */
    open fun sensorOtherWayLogin() {
        mPageSensor?.elementClick("其他号码登录")
    }

    abstract fun loginButtonClickSensor()

    /**
     * Delegates to AliTokenHelper before the new UI config is applied.
     */
    private fun removeViewItem(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        AliTokenHelper.callPhoneNumberAuthHelperRemove(phoneNumberAuthHelper)
    }


    /**
     * The order matters: the helper is stored first because the listener and the agreement flow
     * use it. The steps then mutate one builder in sequence, so a setter called by a later step
     * replaces a value set by an earlier one. The config is built and applied last.
     */
    override fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        checkInit()
        this.phoneNumberAuthHelper = phoneNumberAuthHelper
        removeViewItem(phoneNumberAuthHelper)
        setUiClickListener(phoneNumberAuthHelper)
        val authUIConfigBuilder = getAuthUIConfigBuilder()
        authUIConfigBuilder.setPageBackgroundDrawable(
                ContextCompat.getDrawable(
                        activity, getAttrResourceId(R.attr.account_login_bg_color)

                )
        )
        setNav(authUIConfigBuilder)
        setLogBtn(authUIConfigBuilder)
        setStatus(authUIConfigBuilder)
        setSlogan(authUIConfigBuilder)
        setLogo(authUIConfigBuilder)
        setNumField(authUIConfigBuilder)
        setAppPrivacy(authUIConfigBuilder)
        setPageOutInAnimation(authUIConfigBuilder)
        setOriginSwitch(authUIConfigBuilder)
        setScreenOrientation(authUIConfigBuilder)
        setPrivacyAlert(authUIConfigBuilder)
        // 默认loading设为透明
        authUIConfigBuilder.setLoadingImgDrawable(ColorDrawable(0))
        authUIConfigBuilder.setLoadingBackgroundDrawable(ColorDrawable(0))
        // agree is reset after the config is applied, so a previous acceptance never carries over
        // to a newly configured page.
        phoneNumberAuthHelper.setAuthUIConfig(authUIConfigBuilder.create())
        agree = false
    }

    /**
     * s is the event code and s1 a JSON payload string. Codes not listed in the when block are
     * only logged.
     */
    private fun setUiClickListener(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        phoneNumberAuthHelper.setUIClickListener { s, context, s1 ->
            AccountLogger.d("OneKeyLoginLandUIAdapter", "s  $s  s2 $s1")
            /*
             * 700002授权页点击一键登录
             * 700003授权页面点击复选框
             * 700004 授权页面点击协议
             * 700006点击mask弹窗授权页
             * 700007点击关闭按钮
             * 700008点击同意协议一键登录
             * */
            when (s) {
                "700003" -> {
                    // A missing isChecked key counts as unchecked, and unchecking sets agree back
                    // to false.
                    agree = JSONObject(s1).optBoolean("isChecked", false)
                    if (agree) {
                        mPageSensor?.elementClick("勾选协议")
                    }
                }

                "700002" -> {
                    // Debounce described at currentTime. The first click passes once
                    // elapsedRealtime exceeds 600, because currentTime starts at 0.
                    if (SystemClock.elapsedRealtime() - currentTime > execDelay) {
                        currentTime = SystemClock.elapsedRealtime()
                        loginButtonClickSensor()
                        // The sensor fires on every accepted click, but the one-key flow starts
                        // only when agreed and the activity is an ALiOneKeyActivity.
                        if (agree && activity is ALiOneKeyActivity) {
                            (activity as ALiOneKeyActivity).onOneKeyClick()
                        }
                    }

                }

                "700004" -> {
                    // The clicked protocol's name becomes the sensor label; a missing name gives
                    // an empty label.
                    val protocolName = JSONObject(s1).optString("name", "")
                    mPageSensor?.elementClick(protocolName)
                }

                "700006" -> {
                    privateAlertPageSensor?.elementView("")
                }

                "700008" -> {
                    privateAlertPageSensor?.elementClick("同意")
                }

                "700007" -> {
                    privateAlertPageSensor?.elementClick("关闭")
                }


            }
        }
    }

    /**
     * Wraps mPageSensor with the dialog suffix on first access and caches the result. While
     * mPageSensor is null it stays null and is retried on each access. Once cached, a later
     * setPageSensor does not replace it.
     */
    private val privateAlertPageSensor
        get() =
            if (mPrivacyAlertPageSensor == null) {
                mPageSensor?.let {
                    mPrivacyAlertPageSensor = PageSensor.wrapperPageSensorEndFix(it, "同意协议弹框")
                }

                mPrivacyAlertPageSensor
            } else {
                mPrivacyAlertPageSensor
            }


    /**
     * Hook for subclasses to start from a builder of their own; the base returns an empty one.
     */
    protected open fun getAuthUIConfigBuilder(): AuthUIConfig.Builder {
        return AuthUIConfig.Builder()
    }

    protected abstract fun setScreenOrientation(authUIConfigBuilder: AuthUIConfig.Builder)

    /**
     * Layout-fullscreen with a transparent, visible status bar lets the page draw under it. The
     * icon tone comes from statusLightColor.
     */
    protected open fun setStatus(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        builder.setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setStatusBarHidden(false)
                .setStatusBarColor(Color.TRANSPARENT)
                .setLightColor(statusLightColor)
        return builder
    }

    /**
     * Hides the SDK navigation bar and blanks its colour, text and return-image height.
     */
    protected open fun setNav(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        builder
                .setNavHidden(true)
                .setNavReturnImgHeight(0)
                .setNavColor(Color.TRANSPARENT
                )
                .setNavText("")
                .setNavTextColor(Color.TRANSPARENT
                )
        return builder
    }

    /**
     * Offsets and sizes come from dimension resources through getDp. The background drawable is
     * passed as null when the theme attribute does not resolve. Button text is read from the
     * application's resources, and the SDK's own toast is hidden.
     */
    protected open fun setLogBtn(
        builder: AuthUIConfig.Builder
    ): AuthUIConfig.Builder {

        return builder.setLogBtnOffsetY(
                getDp(R.dimen.base_sw_dp_160)
        )
                .setLogBtnOffsetY_B(
                        getDp(
                                R.dimen.base_sw_dp_151
                        )
                )
                .setLogBtnHeight(
                        getDp(
                                R.dimen.base_sw_dp_44
                        )
                )
                .setLogBtnTextSizeDp(18)
                .setLogBtnWidth(
                        getDp(
                                R.dimen.base_sw_dp_280
                        )
                )
                .setLogBtnTextColor(
                        ContextCompat.getColor(
                                activity, getAttrResourceId(R.attr.account_one_key_btn_text_color)
                        )
                )
                .setLogBtnText(
                        AccountManager.me.application.resources.getString(R.string.account_login_onkey_login_text)
                )
                .setLogBtnBackgroundDrawable(
                        getAttrResourceId(R.attr.account_bind_ali_one_key_button_bg)
                                .takeIf { it != 0 }?.let {
                                    ContextCompat.getDrawable(
                                            activity,
                                            it
                                    )
                                }
                )
                .setLogBtnToastHidden(true)
    }

    /**
     * Hides the SDK logo; override to show one.
     */
    protected open fun setLogo(
            builder:
            AuthUIConfig.Builder
    ):
            AuthUIConfig.Builder {
        return builder.setLogoHidden(true)

    }

    /**
     * Places the slogan by dimension resources and colours it from the theme.
     */
    protected open fun setSlogan(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return builder.setSloganHidden(false).setSloganOffsetY(
                getDp(
                        R.dimen.base_sw_dp_128
                )
        )
                .setSloganOffsetY_B(
                        getDp(
                                R.dimen.base_sw_dp_228
                        )
                ).setSloganTextColor(
                        ContextCompat.getColor(
                                activity, getAttrResourceId(R.attr.account_login_one_key_slogan_text_color)
                        )
                ).setSloganTextSizeDp(12)
    }

    /**
     * Places the masked phone number and colours it from the theme.
     */
    protected open fun setNumField(builder: AuthUIConfig.Builder):
            AuthUIConfig.Builder {
        return builder
                .setNumFieldOffsetY(
                        getDp(R.dimen.base_sw_dp_71)
                )
                .setNumFieldOffsetY_B(
                        getDp(R.dimen.base_sw_dp_248)
                )
                .setNumberColor(
                        ContextCompat.getColor(
                                activity, getAttrResourceId(R.attr.account_login_one_key_num_text_color)
                        )
                )
    }

    /**
     * Maps the first three entries of args to the SDK's privacy slots and ignores entries past the
     * third. Example: with two entries, slot Two gets args[1] and slot One gets args[0], and slot
     * Three is left unset. With an empty list no app privacy item is set.
     */
    protected open fun setAppPrivacy(
            builder: AuthUIConfig.Builder
    ): AuthUIConfig.Builder {
        accountConfiguration.apply {
            val size = args.size
            if (size > 2) {
                builder.setAppPrivacyThree(
                        (args[2]).name,
                        args[2].url
                )
            }

            if (size > 1) {
                builder.setAppPrivacyTwo(
                        args[1].name,
                        args[1].url
                )
            }

            if (size > 0) {
                builder.setAppPrivacyOne(
                        args[0].name,
                        args[0].url
                )
            }
        }
        // The checkbox attributes are expected to resolve to string resources whose values are
        // passed as image paths.
        builder.setUncheckedImgPath(
                activity.getString(
                        getAttrResourceId(R.attr.account_login_ic_checkbox_nor)
                )
        )
                .setCheckedImgPath(
                        activity.getString(
                                getAttrResourceId(R.attr.account_login_ic_checkbox_checked)
                        )
                ).setPrivacyTextSizeDp(12)
                .setLogoOffsetY_B(
                        getDp(R.dimen.base_sw_dp_32)
                )
                .setPrivacyBefore(activity.getString(R.string.account_dialog_privacy_agree))
                .setPrivacyConectTexts(arrayOf(" ", " ", " ", " "))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyColor(
                        ContextCompat.getColor(
                                activity, getAttrResourceId(R.attr.account_login_privacy_agreement_text_color)
                        ),
                        ContextCompat.getColor(
                                activity,
                                getAttrResourceId(R.attr.account_login_privacy_agreement_text_link_color)
                        )
                )
        // The action string and the app's package name are handed to the SDK for opening protocol
        // links. The jump-config action is used when privacyJumpConfig is set, and the web action
        // otherwise.
        if(AccountManager.me.accountUiConfig.privacyJumpConfig!=null){
            builder.setProtocolAction("com.sysaro.accountsdk.page.transition.ali")
                    .setPackageName(
                            activity.packageName
                    )
        }else{
            builder.setProtocolAction("com.sysaro.accountsdk.protocolWeb")
                    .setPackageName(
                            activity.packageName
                    )
        }

        return builder
    }

    /**
     * Empty animation names are passed for both entering and leaving the auth page.
     */
    protected open fun setPageOutInAnimation(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return builder.setAuthPageActIn("", "").setAuthPageActOut(
                "", ""
        )
    }


    /**
     * Hides the SDK's switch-account entry.
     */
    protected open fun setOriginSwitch(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        return builder.setSwitchAccHidden(true)
    }


    /**
     * 弹窗授权页
     */
    protected open fun setPrivacyAlert(
            builder: AuthUIConfig.Builder
    ): AuthUIConfig.Builder {
        // Uses the same background attribute as the login button; it is null when the attribute
        // does not resolve.
        val confirmButtonBackground = getAttrResourceId(R.attr.account_bind_ali_one_key_button_bg)
            .takeIf { it != 0 }?.let {
                ContextCompat.getDrawable(
                        activity,
                        it
                )
            }
        // The alert and its mask are shown, and agreeing proceeds straight to login. Tapping the
        // mask does not close the alert. Width and height attributes must resolve to dimension
        // resources, since their resource ids go through getDp.
        val authUIConfig1 = builder
                .setPrivacyAlertIsNeedShow(true) //弹窗是否需要显示
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true) //蒙层是否展示
                .setPrivacyAlertAlignment(
                Gravity.CENTER
        ) //弹窗对齐方式
                .setPrivacyAlertWidth(
                        getDp(getAttrResourceId(R.attr.account_login_one_key_ali_privacy_alert_width))
                ) //弹窗宽度
                .setPrivacyAlertHeight(
                        getDp(
                                getAttrResourceId(R.attr.account_login_one_key_ali_privacy_alert_height)
                        )
                ) //弹窗高度
                .setPrivacyAlertCornerRadiusArray(
                        IntArray(4) {
                            // All four corners get the same radius.
                            getDp(R.dimen.base_sw_dp_20)

                        }
                ) //弹窗圆角
                .setPrivacyAlertContentHorizontalMargin(
                        getDp(R.dimen.base_sw_dp_20)
                )
                .setPrivacyAlertContentVerticalMargin(
                        getDp(
                                R.dimen.base_sw_dp_20
                        )
                )
                .setPrivacyAlertContentBaseColor(
                        ContextCompat.getColor(
                                activity, getAttrResourceId(R.attr.account_login_privacy_agreement_text_color)
                        )
                )
                .setPrivacyAlertContentColor(
                        ContextCompat.getColor(
                                activity,
                                getAttrResourceId(R.attr.account_login_privacy_agreement_text_link_color)
                        )
                )
                .setPrivacyAlertCloseImagDrawable(
                        getAttrResourceId(R.attr.account_public_res_drawable_close)
                                .takeIf { it != 0 }?.let {
                                    ContextCompat.getDrawable(
                                            activity,
                                            it
                                    )
                                }
                )  //关闭按钮图片资源
                .setPrivacyAlertBtnBackgroundImgDrawable(confirmButtonBackground)
                .setPrivacyAlertBtnTextColor(
                        ContextCompat.getColor(
                                activity,
                                getAttrResourceId(R.attr.account_one_key_btn_text_color)
                        )
                )
                .setPrivacyAlertBtnTextSize(18) //授权按钮字体
                .setPrivacyAlertBtnWidth(
                        getDp(R.dimen.base_sw_dp_280)
                ) //授权按钮宽度
                .setPrivacyAlertBtnHeigth(
                        getDp(
                                R.dimen.base_sw_dp_44
                        )
                ) //授权按钮高度
                .setTapPrivacyAlertMaskCloseAlert(false)
        return authUIConfig1
    }


    /**
     * Tears down the token helper only for ALiOneKeyActivity hosts; for any other host it does
     * nothing.
     */
    fun finishOneKeyFlow() {
        if (activity is ALiOneKeyActivity) {
            (activity as ALiOneKeyActivity).destroyTokenHelper()
        }
    }

    /**
     * Log-tag suffix chosen by host type: the login page for ALiOneKeyLoginActivity and the bind
     * page for anything else.
     */
    internal fun logTag(): String {
        return if (activity is ALiOneKeyLoginActivity) ":一键登录页"
        else ":一键绑定页"
    }

    /**
     * Reads bizToken from the error message's JSON, with an empty string when the key is absent.
     * It stores the token and ends the one-key flow before opening the phone-bind screen with the
     * original result callback.
     */
    internal fun forceBindPhone(it: OperationError) {
        val bizToken: String = JSONObject(it.message).optString("bizToken")
        UserInfoProviderProtocol.setBizToken(bizToken)
        finishOneKeyFlow()
        AccountManager.me.showPhoneBindActivity(
                activity,
                accountConfiguration,
                bizToken,
                AccountManager.me.originResultCallBack
        )
    }

    /**
     * Half the display height, converted from pixels to dp.
     */
    protected open fun calculateScreenHeightHalf() =
            AppUtils.px2dp(activity, activity.resources.displayMetrics.heightPixels * 0.5f)

    protected open fun getScreenCenterHeightOffset(): Int =
        getDp(R.dimen.base_sw_dp_80)

    protected open fun getScreenCenterHeight(): Float =
        getDp(R.dimen.base_sw_dp_367) * 0.5f

    /**
     * Example: if calculateScreenHeightHalf gives 400 and getDp gives 80, 367 and 18, then 400 -
     * 80 - 183.5 + offset 10 = 146.5. toInt truncates that to 146, and subtracting 18 gives 128.
     */
    protected fun calculateCenterViewTop(
            offset: Int,
            nav: Int
    ): Int {
        return (calculateScreenHeightHalf() - getScreenCenterHeightOffset() - getScreenCenterHeight() + offset).toInt().minus(getDp(R.dimen.base_sw_dp_18))
    }

    /**
     * Gated by the protocol check. Without WeChat installed it falls back to the QR flow. Success
     * finishes the flow with a WeChat credential. On failure the credential is recorded, and only
     * a force-bind error leads anywhere further; other errors are only logged.
     */
    protected fun onWechatLoginClicked() {
        checkAgreeProtocol {
            if (!AccountCoreManager.me.isWeChatInstalled()) {
                onWechatScanQrLoginClicked()
                return@checkAgreeProtocol
            }
            AccountCoreManager.me.startWeChatAuthorize(object : OperationCallBack<String>(activity) {
                override fun onOperateSucceed(data: String) {
                    AccountLogger.i(logTag(), "微信登录结果 $data")
                    ResultNotify.getInstance().flowFinishByUserLogin(
                            AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.WeChat,
                            OperateType.Login,
                            Status.Success,
                            data
                    ),
                            accountConfiguration.finishModel,
                            true
                    )

                }

                override fun onOperateFailed(error: OperationError) {
                    error.log(logTag(), "微信登录结果 $error")
                    AccountManager.me.currentMyCredential=CredentialType.WeChat
                    if (error.isForceBindPhone()) {
                        forceBindPhone(error)
                    }
                }

            })
        }
    }

    /**
     * Also gated by the protocol check. The QR dialog is hosted in a translucent activity and
     * shown on the top FragmentActivity. The three callbacks handle success, failure (routed like
     * the direct WeChat path) and dismissal, which finishes the passed host.
     */
    protected fun onWechatScanQrLoginClicked() {

        checkAgreeProtocol {
            TranslucentActivity.startActivity(activity) {
                ActivityLifeCycleListener.topActivity?.let {
                    if (it is FragmentActivity) {
                        AccountManager.me.showWechatScanQrLoginDialog(
                                it.supportFragmentManager,
                                mPageSensor,
                                {
                                    AccountLogger.i(logTag(), "微信扫码登录结果 $it")
                                    ResultNotify.getInstance().flowFinishByUserLogin(
                                            AccountResultCode(
                                            AccountManager.me.currentMyFlow,
                                            CredentialType.WeChatQr,
                                            OperateType.Login,
                                            Status.Success,
                                            it
                                    ),
                                            accountConfiguration.finishModel,
                                            true
                                    )

                                },
                                {
                                    AccountManager.me.currentMyCredential=CredentialType.WeChat
                                    if (it.isForceBindPhone()) {
                                        forceBindPhone(it)
                                    }
                                },
                                {
                                    it.finish()
                                }
                        )
                    }

                }
            }
        }
    }

    /**
     * After agreement it opens the Hw login when coreConfig.needHw is set, and the phone-login
     * screen otherwise.
     */
    protected fun onHwLoginClicked() {
        checkAgreeProtocol {
            if (AccountCoreManager.me.coreConfig.needHw){
                AccountManager.me.showHwLoginActivity(
                    activity,
                    accountConfiguration,
                    AccountManager.me.originResultCallBack
                )
            } else {
                AccountManager.me.showPhoneLoginActivity(
                    activity,
                    accountConfiguration,
                    AccountManager.me.originResultCallBack
                )
            }
        }
    }

    /**
     * Reads the core configuration flag only; it does not check whether WeChat is installed.
     */
    protected fun hasWeChatLogin(): Boolean {
        return AccountCoreManager.me.coreConfig.needWechat
    }

    /**
     * Unlike the WeChat and Hw paths, this opens phone login without the protocol check.
     */
    protected fun onOtherPhoneLoginClicked() {
        AccountManager.me.showPhoneLoginActivity(
                activity,
                accountConfiguration,
                AccountManager.me.originResultCallBack
        )
    }

    /**
     * 0 maps to VISIBLE and 1 to INVISIBLE, which keeps layout space. Every other value, negatives
     * included, maps to GONE.
     */
    fun obtainVisibilityByAttr(type: Int): Int {
        return when (type) {
            0 -> {//展示
                View.VISIBLE
            }

            1 -> { // 保留占位
                View.INVISIBLE
            }

            else -> {//不展示
                View.GONE
            }
        }
    }
}
