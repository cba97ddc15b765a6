/*
 * Gathers the account UI module's pluggable pieces into one mutable data class. It holds a theme
 * style resource, provider objects for each login, bind, unbind, change, privacy, loading and
 * web-view flow, and orientation, layout-fit, web-page, study and customer-service settings. Slots
 * with a built-in implementation default to a fresh instance of it, while optional integrations
 * default to null until a caller assigns them. Only the customer-service config and the channel
 * provider have no default, so every construction must pass both. The companion exposes one
 * prebuilt shared instance that fills those two with fixed values.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.config

import android.content.Context
import android.content.pm.ActivityInfo

import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.IChannelProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.LandBandFitConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.PrivacyConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountManagerProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountManagerProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountSwitchProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.AccountSwitchProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangePhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangePhoneProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangeWechatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.PhoneCheckProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.PhoneCheckProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeItemProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeItemProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.area.NationalCodeProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindHwProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindOtherPhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindOtherPhoneProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindPhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindWechatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.LoadingProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.LoadingProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.CheckWeChatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.ReceiveCodeFailedHelperProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.ReceiveCodeFailedHelperProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.AliLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.HwLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.OneKeyLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.PhoneLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.PhoneLoginProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.WeChatLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.PrivacyDialogProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.privacy.PrivacyDialogProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindHwProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindPhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindPhoneProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindWeChatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview.WebViewProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.webview.WebViewProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientation
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.IStudy
import cn.ralneza.jaltetro.android.client.feat.account.ui.widget.AccountManagerDialog

/**
 * Default argument expressions run on each constructor call, so two separately built configs never
 * share a default Impl instance. Because of that, their equals and hashCode depend on those
 * providers' own equality. copy() builds a new config whose properties refer to the same provider
 * objects as the source. Reassigning a field on the copy is therefore isolated, but mutating state
 * inside a shared provider is not. Most properties are var and can be reassigned after
 * construction. webUiConfig, webPageKeyValueConfig and privacyJumpConfig are val, though copy()
 * can still replace them. screenOrientation is nullable, so null is accepted alongside the
 * annotated orientation constants.
 */
data class AccountUiConfig(
    /**
     * 账号界面弹窗等的Style样式, 如果业务方想要替身弹窗样式，可以这里替换
     */
    var style: Int = R.style.Theme_AccountSDK,
    /**
     * 微信登录的支持
     */
    var weChatLoginProvider: WeChatLoginProvider? = null,
    /**
     * 微信二维码登录
     */
    var weChatLoginQrProvider: WechatScanQrProvider? = null,
    /**
     * Dialog 显示provider
     */
    var loadingProvider: LoadingProvider = LoadingProviderImpl(),
    /**
     * 手机号登录的界面的支持
     */
    var phoneLoginProvider: PhoneLoginProvider = PhoneLoginProviderImpl(),
    /**
     * 小程序手机登录界面的支持
     */
    var miniProgramLoginProvider: MiniProgramLoginProvider? = null,
    /**
     * 微信小程序登录二维码
     */
    var weChatMiniProgramLoginQrProvider: WechatScanQrProvider? = null,
    /**
     * hw的支持
     */
    var hwLoginProvider: HwLoginProvider? = null,
    /**
     * WebView Page 的处理
     */
    var webViewProvider: WebViewProvider = WebViewProviderImpl(),
    /**
     * 国家码
     */
    var nationalCodeProvider: NationalCodeProvider = NationalCodeProviderImpl(),
    /**
     * 国家码item
     */
    var nationalCodeItemProvider: NationalCodeItemProvider = NationalCodeItemProviderImpl(),
    /**
     * 检查手机号是否已经订阅
     */
    var phoneCheckProvider: PhoneCheckProvider = PhoneCheckProviderImpl(),
    /**
     * 其他手机号绑定
     */
    var otherPhoneBindProvider: BindOtherPhoneProvider = BindOtherPhoneProviderImpl(),
    /**
     * 微信绑定
     */
    var wechatBindProvider: BindWechatProvider? = null,
    /**
     * hw绑定
     */
    var hwBindProvider: BindHwProvider? = null,
    /**
     * 检查微信公众号是否已经关注
     */
    var wechatCheckProvider: CheckWeChatProvider? = null,
    /**
     * 更换手机号码
     */
    var changePhoneProvider: ChangePhoneProvider = ChangePhoneProviderImpl(),
    /**
     * 更换微信
     */
    var changeWechatProvider: ChangeWechatProvider? = null,
    /**
     * 手机号解绑
     */
    var phoneUnbindProvider: UnbindPhoneProvider = UnbindPhoneProviderImpl(),
    /**
     * 微信解绑
     */
    var weChatUnbindProvider: UnbindWeChatProvider? = null,
    /**
     * hw解绑
     */
    var hwUnbindProvider: UnbindHwProvider? = null,
    /**
     * 启动隐私弹窗
     */
    var privacyDialogProvider: PrivacyDialogProvider = PrivacyDialogProviderImpl(),
    /**
     * 隐私弹窗配置
     */
    var privacyConfiguration: PrivacyConfiguration? = null,
    /**
     * 账号管理
     */
    var accountManagerProvider: AccountManagerProvider = AccountManagerProviderImpl(),
    /**
     * 账号切换
     */
    var accountSwitchProvider: AccountSwitchProvider = AccountSwitchProviderImpl(),
    /**
     * 屏幕方向，默认Portait 1  0是横屏
     */
    @ScreenOrientation var screenOrientation: Int? = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
    /**
     * 阿里一键登录的支持
     */
    var aLiOneKeyLoginProvider: AliLoginProvider? = null,
    /**
     * 一键登录的支持
     */
    var oneKeyLoginProvider: OneKeyLoginProvider? = null,
    /**
     * 手机绑定
     */
    var phoneBindProvider: BindPhoneProvider? = null,
    /**
     * 验证码接收失败弹窗
     */
    var receiveCodeFailedHelperProvider: ReceiveCodeFailedHelperProvider = ReceiveCodeFailedHelperProviderImpl(),
    var fitLandConfig: LandBandFitConfig = LandBandFitConfig(),
    val webUiConfig: WebUiConfig = WebUiConfig(),
    val webPageKeyValueConfig: WebPageKeyValue = WebPageKeyValue(),
    val privacyJumpConfig: ProtocolJumpConfig? = null,
    /**
     * webview打开的账号相关界面调用的，账号管理对话框
     */
    var accountManagerDialog: AccountManagerDialog.IAccountManagerDialog? = null,
    /**
     * 学习相关的
     */
    var studyConfig: IStudy? = null,
    /**
     * 客服相关配置
     */
    var customerServiceConfig: ContactCustomerServiceConfig,
    /**
     * 渠道号提供者
     */
    var channelProvider: IChannelProvider
) {
    // Holds a ready-made configuration that callers can read without supplying the two required
    // arguments themselves.
    companion object {
        /**
         * Built once, when the companion is first accessed, and shared by every reader. Since most
         * fields are var, assigning one on defaultConfig changes what all code holding this
         * reference sees. defaultConfig.copy(...) yields a separate top-level object, though it
         * still shares the same provider instances.
         */
        val defaultConfig =
            AccountUiConfig(
                customerServiceConfig = ContactCustomerServiceConfig.defaultContactCustomerServiceConfig,
                channelProvider = object : IChannelProvider {
                    // The anonymous channel provider ignores its Context argument, so the reported
                    // channel is identical on every device and for every call.
                    override fun getChannel(context: Context): String {
                        // A fixed literal; to report a different channel, a caller must pass its
                        // own IChannelProvider when constructing or copying the config.
                        return "ExampleVendor"
                    }
                }
            )
    }
}
