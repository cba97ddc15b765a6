/*
 * Adapts the portrait one-key bind page on top of BaseAliUiAdapter. init builds two text sets, one
 * for normal binding and one for force-bind. On each call, adapter picks a text set according to
 * whether the host ALiPhoneBindActivity is in force-bind mode. It then applies the base styling
 * and registers a custom layout with the auth SDK. When the SDK inflates that layout,
 * setCustomViewPosition fills in texts, icons, click handlers and top margins. The builder hooks
 * set the login button text and the vertical offsets of the button, number field and slogan.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity.ALiPhoneBindActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.IBindPageText
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.ShowBindPageInBind
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.ShowLoginPageInBind
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AppUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

internal open class OneKeyBindUIAdapter : BaseAliUiAdapter() {

    /**
     * The text set in use, reassigned from the two below on every adapter call. It is lateinit, so
     * setLogBtn and setCustomViewPosition throw if adapter has not assigned it yet.
     */
    private lateinit var bindPageText: IBindPageText
    /**
     * Both sets are built in init from the activity. Force-bind uses ShowLoginPageInBind and
     * normal binding uses ShowBindPageInBind.
     */
    private lateinit var forceBindPageText: IBindPageText
    private lateinit var defaultBindPageText: IBindPageText

    override fun init(activity: FragmentActivity, accountConfiguration: AccountConfiguration) {
        super.init(activity, accountConfiguration)
        defaultBindPageText = ShowBindPageInBind(activity)
        forceBindPageText = ShowLoginPageInBind(activity)
    }

    /**
     * Returns false for any other activity type, so only an ALiPhoneBindActivity can switch the
     * page into force-bind mode.
     */
    protected fun isForceBind():Boolean {
        return if (activity is ALiPhoneBindActivity) {
            (activity as ALiPhoneBindActivity).isForceBind
        } else false
    }

    override fun adapter(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        // Chosen before super.adapter and before the layout is registered, because setLogBtn and
        // setCustomViewPosition read bindPageText and fail while it is unset.
        bindPageText = if (isForceBind()) {
            forceBindPageText
        } else {
            defaultBindPageText
        }
        super.adapter(phoneNumberAuthHelper)
        // Subclasses override addCustomXmlToAliSdk, so this call registers their layout in place
        // of the portrait one.
        addCustomXmlToAliSdk(phoneNumberAuthHelper)
    }

    override fun getPrivacyDialogLeftText(): String {
        return activity.getString(R.string.account_agree_privacy_dialog_left_text)
    }

    /**
     * Open so that subclasses can register another layout. The delegate hands the inflated root
     * view to setCustomViewPosition, which subclasses also override.
     */
    open fun addCustomXmlToAliSdk(phoneNumberAuthHelper: PhoneNumberAuthHelper) {
        val config = AuthRegisterXmlConfig.Builder()
            .setLayout(R.layout.one_key_bind,object : AbstractPnsViewDelegate() {
                override fun onViewCreated(view: View) {
                    setCustomViewPosition(view)
                }
            }).build()
        phoneNumberAuthHelper.addAuthRegisterXmlConfig(config)
    }

    /**
     * 默认竖屏
     */
    override fun setScreenOrientation(builder: AuthUIConfig.Builder) {
        builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * 屏幕中部高度
     */
    override fun getScreenCenterHeight(): Float {
        // Half of the screen_center_height dimension; for example, 400 gives 200f.
        return (getDp(R.dimen.screen_center_height) * 0.5f)
    }

    override fun getScreenCenterHeightOffset(): Int {
        return getDp(R.dimen.screen_center_height_offset)
    }

    override fun loginButtonClickSensor() {
        // Logs the main button click under the bind-this-number label.
        mPageSensor?.elementClick("绑定本机号码")
    }

    /**
     * Every lookup is null-safe, so a layout without one of these ids skips that view. Results of
     * calculateCenterViewTop go through dp2px before being used as pixel top margins.
     */
    open fun setCustomViewPosition(view: View?) {

        /**
         * 顶部图片
         */
        view?.findViewById<ImageView?>(R.id.top_image)?.let {view ->
            view.setImageResource(getAttrResourceId(R.attr.bind_top_image))
            val layoutParamsBtn = view.layoutParams as ConstraintLayout.LayoutParams
            layoutParamsBtn.topMargin = AppUtils.dp2px(activity,
                calculateCenterViewTop(0, getDp(R.dimen.top_image_height))
            )
            view.layoutParams = layoutParamsBtn
        }

        /**
         * 关闭按钮
         */
        view?.findViewById<ImageView?>(R.id.close)?.let {btn ->
            btn.setImageResource(getAttrResourceId(R.attr.close_icon))
            // Without isClose the close button is hidden and gets no click handler. With isClose,
            // a click behaves like pressing back.
            if (accountConfiguration.isClose) {
                btn.setOnSingleClickListener {
                    activity.onBackPressed()
                }
            } else {
                btn.visibility = View.GONE
            }
        }

        /**
         * 页面标题
         */
        view?.findViewById<TextView?>(R.id.title)?.let { view ->
            view.text = bindPageText.pageTitleText()
        }

        /**
         * 客服中心
         */
        view?.findViewById<View?>(R.id.customer_service)?.let { view ->
            AccountManager.me.accountUiConfig.customerServiceConfig.showContactCustomerService(view)
            // customerServiceConfig decides how the entry is shown. The click only logs the event
            // and hands off to CustomerServiceUtil.
            view.setOnSingleClickListener {
                mPageSensor?.elementClick("联系客服")
                CustomerServiceUtil.onCustomerServiceClicked()
            }
        }

        /**
         * 绑定其他手机号
         */
        view?.findViewById<TextView?>(R.id.other_phone_bind)?.let { view ->
            view.text = bindPageText.pageOtherPhoneBtnText()
            view.setOnSingleClickListener {
                mPageSensor?.elementClick("绑定其他号码")
                // bizToken comes from the launching intent and may be null. It is passed on
                // unchanged together with AccountManager's original result callback.
                val bizToken: String? = activity.intent?.getStringExtra("bizToken")
                AccountManager.me.showOtherPhoneBindActivity(activity,accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
            }
            val layoutParamsBtn = view.layoutParams as ConstraintLayout.LayoutParams
            // The margin is computed from other_phone_btn_top and other_phone_btn_height. The
            // landscape subclass resets it to 0 after this runs.
            layoutParamsBtn.topMargin = AppUtils.dp2px(activity, calculateCenterViewTop(getDp(R.dimen.other_phone_btn_top), getDp(R.dimen.other_phone_btn_height)))
            view.layoutParams = layoutParamsBtn
        }

        /**
         * 页面描述文字
         */
        view?.findViewById<TextView?>(R.id.description)?.let { view ->
            view.text = bindPageText.pageDescText()
        }
    }

    /**
     * 修改登录按钮样式
     */
    override fun setLogBtn(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The button text comes from the text set chosen in adapter, so it differs in force-bind
        // mode. The offset is computed from log_btn_top and log_btn_height.
        return super.setLogBtn(builder)
            .setLogBtnText(bindPageText.pageBtnText())
            .setLogBtnOffsetY(
                calculateCenterViewTop(getDp(R.dimen.log_btn_top), getDp(R.dimen.log_btn_height))
            )
    }


    /**
     * 修改手机号样式
     */
    override fun setNumField(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The offset is computed from top_image_height and num_field_height.
        return super.setNumField(builder)
            .setNumFieldOffsetY(calculateCenterViewTop(getDp(R.dimen.top_image_height), getDp(R.dimen.num_field_height)))
    }

    /**
     * 修改slogan位置
     */
    override fun setSlogan(builder: AuthUIConfig.Builder): AuthUIConfig.Builder {
        // The offset is computed from slogan_top and the screen_center_height_offset dimension.
        return super.setSlogan(builder)
            .setSloganOffsetY(
                calculateCenterViewTop(getDp(R.dimen.slogan_top), getDp(R.dimen.screen_center_height_offset))
            )
    }

}
