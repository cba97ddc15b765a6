/*
 * A singleton (`me`) that gives callers one entry point for account work. Phone, mini-program,
 * account-switch and raw GET/POST operations are sent to Authorizer objects, which are created by
 * reflection from sAuthorizerRegisterList and cached per AuthType in sAuthorizerMap until
 * onAuthorizeEnd removes them. WeChat, one-key and Hw operations are forwarded to plug-in cores
 * that init loads by class name from implMap. init must run first: it stores the config and
 * Application, installs the change listener and loads each enabled core, and `app` throws before
 * that. Calls routed to a core that is null do nothing and never invoke their callback. Login
 * state is read from and cleared through UserInfoProviderProtocol.
 */
package cn.ralneza.jaltetro.android.client.feat.account.manager

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.ISensorCallback
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch.AccountSwitchAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch.AddAccountRelativeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch.RemoveAccountRelativeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch.SwitchAccountAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.logout.LogoutAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.AccountManagerAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram.MiniProgramGrayAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram.MiniProgramInfoAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram.MiniProgramLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.model.ModelGetAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.model.ModelPostAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.NationalCodesAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneBindAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneChangeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneInfoAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneUnbindAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneVerifyAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneVerifyCodeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneVerifyCodeByTokenAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.PhoneVerifyCodeRequireLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.helper.UserCheckWayAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.RemoteRepository
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DeviceMarkInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.HttpRequestModel
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.hw.IHwCore
import cn.ralneza.jaltetro.android.client.feat.account.onekey.IOneKeyCore
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.util.Utils
import cn.ralneza.jaltetro.android.client.feat.account.wechat.IWechatCore

import kotlinx.coroutines.Job

/**
 * 账号使用的model管理
 * 这个类进行了统一调用
 */
class AccountCoreManager private constructor(){

    /**
     * Stays null until init loads it, and stays null when the matching need flag in the config is
     * false. Every forwarding method uses a safe call, so in that state the callback is never
     * invoked.
     */
    private var wechatCore: IWechatCore? = null
    private var oneKeyCore: IOneKeyCore? = null
    private var hwCore: IHwCore? = null
    /**
     * Assigned only in init and read through the `app` getter, which throws NullPointerException
     * while it is still null.
     */
    private var sApp: Application? = null//初始化的context 不要乱用
    /**
     * Read-only from outside. init assigns it as its last step, so if a core fails to load it
     * keeps its previous value.
     */
    var sensorCallback: ISensorCallback? = null
        private set
    /**
     * This default config, with no account storage, is in effect until init replaces it.
     * coreConfig and the other getters always read the current value.
     */
    private var sConfig: AccountConfig = AccountConfig(accountStorage = null)

    val coreConfig: AccountConfig get() = sConfig

    // 远端网络接口
    private val sRemoteRepository: RemoteRepository by lazy {
        // The lazy block runs on first access and captures okHttpClient and environment at that
        // moment. If the repository is touched before init, it keeps the default config's values
        // and a later init does not rebuild it.
        RemoteRepository.instance(
            sConfig.okHttpClient,
            me.env
        )
    }

    /**
     * Runs only when needHw is set. It looks up the class name under HW_CORE_NAME, instantiates it
     * with its no-arg constructor, casts it and calls load.
     */
    private fun createHwCore(application: Application){
        if(coreConfig.needHw){
            // runCatching catches any Throwable, including a missing class, a class that is not an
            // IHwCore, or a failing load. The error is printed and rethrown as
            // IllegalAccessException, so init aborts. hwCore may already be assigned if only load
            // failed.
            runCatching {
                hwCore =  Class.forName(implMap[HW_CORE_NAME] ?: "").newInstance() as IHwCore
                hwCore?.load(application)
            }.onFailure {
                it.printStackTrace()
                throw IllegalAccessException("初始化华为Core模块失败 请检查 对应的类名是否正确")
            }
        }
    }

    /**
     * Same flow as createHwCore, but only Exception is caught and load receives the whole config.
     */
    private fun createOneKeyCore(application: Application){
        if(coreConfig.needOneKey){
            try{
                oneKeyCore = Class.forName(implMap[ONEKEY_CORE_NAME] ?: "").newInstance() as IOneKeyCore
                oneKeyCore?.load(application,sConfig)
            }catch (e: Exception){
                handleEx(e = e)
                throw IllegalAccessException("初始化一键登录Core模块失败 请检查 对应的类名是否正确")
            }
        }
    }

    /**
     * The if has no braces, so it guards only the try block. A failure is printed and rethrown as
     * IllegalAccessException, which aborts init. load receives only wxAppId.
     */
    private fun createWeChatCore(application: Application){
        if(coreConfig.needWechat)
        try{
            wechatCore = Class.forName(implMap[WECHAT_CORE_NAME] ?: "").newInstance() as IWechatCore
            wechatCore?.load(application,sConfig.wxAppId)
        }catch (e: Exception){
            handleEx(e = e)
            throw IllegalAccessException("初始化微信Core模块失败 请检查 对应的类名是否正确")
        }
    }

    /**
     * Passing null clears the provider's listener.
     */
    private fun setChangerListener(
        listener: ((AccountResultCode, Boolean) -> Unit)?
    ) {
        // The wrapper forwards a call only when the provider supplies a non-null code. A call with
        // a null code and any flag reaches no listener.
        UserInfoProviderProtocol.changeListener = listener?.let { l -> { code, hasCallback -> code?.let { l(it, hasCallback) } } }
    }


    // region 账户安全 String 编辑框的输入数据 AccountResultCode 错误信息
    /**
     * 获取手机号信息
     */
    fun requestPhoneInfo(callback: OperationCallBack<PhoneInfo>){
        // Each authorizer-backed method follows this pattern. The cached authorizer for the type
        // is reused, or a new one is created and cached. The `is` check guards the cast. If
        // nothing is registered for the type, or the instance has another class, the call does
        // nothing and the callback is never invoked.
        getAuthorizerOrInitOne(AuthType.PhoneInfo)?.takeIf {
            it is PhoneInfoAuthorizer
        }?.let {
            (it as PhoneInfoAuthorizer).authorize(callback)
        }
    }

    /**
     * 获取验证码
     */
    fun requestPhoneVerifyCode(callback: OperationCallBack<VerificationResponse>,data:PhoneVerifyCodeAuthInfo){
        // A second call made before onAuthorizeEnd removes this type reuses the same cached
        // instance and calls authorize on it again.
        getAuthorizerOrInitOne(AuthType.PhoneVerifyCode)?.takeIf {
            it is PhoneVerifyCodeAuthorizer
        }?.let {
            (it as PhoneVerifyCodeAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 获取验证码（需登录）
     */
    fun requestPhoneVerifyCodeRequireLogin(callback: OperationCallBack<VerificationResponse>,data:PhoneBindRequestData<PhoneVerifyCodeAuthInfo>){
        // data wraps the verify-code request in PhoneBindRequestData. The type is
        // PhoneVerifyCodeRequireLogin, which is a separate cache slot from the plain
        // PhoneVerifyCode request.
        getAuthorizerOrInitOne(AuthType.PhoneVerifyCodeRequireLogin)?.takeIf {
            it is PhoneVerifyCodeRequireLoginAuthorizer
        }?.let {
            (it as PhoneVerifyCodeRequireLoginAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 获取手机验证码
     */
    fun requestPhoneVerifyCodeByToken(
        callback: OperationCallBack<VerificationResponse>,
        data:PhoneVerifyCodeAuthInfo){
        getAuthorizerOrInitOne(AuthType.PhoneVerifyCodeByToken)?.takeIf {
            it is PhoneVerifyCodeByTokenAuthorizer
        }?.let {
            (it as PhoneVerifyCodeByTokenAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 获取国际手机编码
     */
    fun requestNationalCodes(callback: OperationCallBack<List<NationalCodeInfo>>){
        getAuthorizerOrInitOne(AuthType.NationalCode)?.takeIf {
            it is NationalCodesAuthorizer
        }?.let {
            (it as NationalCodesAuthorizer).authorize(callback)
        }
    }

    /**
     * 手机号登录
     */
    fun startPhoneLogin(callback: OperationCallBack<String>,data: PhoneAuthInfo){
        // On success the callback receives a String result.
        getAuthorizerOrInitOne(AuthType.Phone)?.takeIf {
            it is PhoneAuthorizer
        }?.let {
            (it as PhoneAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 手机号绑定
     */
    fun startPhoneBind(callback: OperationCallBack<String>,data: PhoneBindRequestData<PhoneAuthInfo>){
        // data wraps the phone auth info in PhoneBindRequestData. The type is PhoneBind, so it has
        // its own cache entry separate from login.
        getAuthorizerOrInitOne(AuthType.PhoneBind)?.takeIf {
            it is PhoneBindAuthorizer
        }?.let {
            (it as PhoneBindAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 手机号绑定换绑
     */
    fun startPhoneChange(callback: OperationCallBack<String>,data: PhoneAuthInfo){
        getAuthorizerOrInitOne(AuthType.PhoneChange)?.takeIf {
            it is PhoneChangeAuthorizer
        }?.let {
            (it as PhoneChangeAuthorizer).authorize(callback,data)
        }
    }

    /**
     * 解绑
     */
    fun unbindPhone(callback: OperationCallBack<String>,verifyCode:String){
        // The verification code is passed to the authorizer as-is; no format or emptiness check
        // happens here.
        getAuthorizerOrInitOne(AuthType.PhoneUnbind)?.takeIf {
            it is PhoneUnbindAuthorizer
        }?.let {
            (it as PhoneUnbindAuthorizer).authorize(callback,verifyCode)
        }
    }

    /**
     * 手机号验证
     */
    fun verifyPhone(callback: OperationCallBack<Boolean>,verifyCode: String){
        // The type is AccountVerify, and the register list maps it to PhoneVerifyAuthorizer.
        getAuthorizerOrInitOne(AuthType.AccountVerify)?.takeIf {
            it is PhoneVerifyAuthorizer
        }?.let {
            (it as PhoneVerifyAuthorizer).authorize(callback,verifyCode)
        }
    }

    /**
     * 账号管理列表
     */
    fun accountManager(callback: OperationCallBack<List<List<AccountManagerItem>>>){
        // The result is a list of groups, each itself a list of AccountManagerItem.
        getAuthorizerOrInitOne(AuthType.AccountManager)?.takeIf {
            it is AccountManagerAuthorizer
        }?.let {
            (it as AccountManagerAuthorizer).authorize(callback)
        }
    }
    // endregion

    // region 一键登录 
    
    /**
     * 用来校验支持的一键登录的类型
     */
    fun checkAliEvn(timeOut:Int,callback: OperationCallBack<OneKeyEnvData>){
        // When the feature is off, the callback fails at once with code 20302. When it is on but
        // init has not loaded the core, nothing happens.
        if(sConfig.needOneKey) {
            oneKeyCore?.checkAliEvn(timeOut,callback)
        }else{
            callback.onOperateFailed(
                OperationError(20302,
                    "未开启一键登录功能"
                )
            )
        }
    }

    /**
     * 一键登录sdk拿到 token 后用这个认证
     */
    fun startAliOneKeyLogin(token: String, callback: OperationCallBack<String>
    ) {
        // Unlike checkAliEvn, needOneKey is not checked here, so with the feature off this
        // silently does nothing.
        oneKeyCore?.startAliOneKeyLogin(token,callback)
    }

    /**
     * 一键登录sdk拿到 token 后用这个绑定认证
     * @param callback String 绑定的结果
     */
    fun startAliOneKeyBind(
        token: AliOneKeyBindRequestData,
        callback: OperationCallBack<String>) {
        // The bind request data goes to the core unchanged.
        oneKeyCore?.startAliOneKeyBind(token,callback)
    }
    
    /**
     * 获取目前运营商
     */
    fun getCurrentCarrierName(context:Context):String?{
        // Returns null when no one-key core is loaded.
        return  oneKeyCore?.getCurrentCarrierName(context)
    }

    // endregion
    
    //region 微信操作

    /**
     * 微信结果回调
     */
    fun onWeChatSdkResp(
        errorCode: Int,
        errorStr: String?,
        transaction: String?
    ) {
        // Results from the WeChat SDK are dropped when no WeChat core is loaded.
        wechatCore?.onWeChatSdkResp(errorCode, errorStr, transaction)
    }

    fun unbindWeChat(callback: OperationCallBack<String>
    ) {
        // Like the other WeChat methods, this forwards only when wechatCore is non-null and
        // returns no result of its own.
        wechatCore?.unbindWeChat(callback)
    }

    /**
     * 微信 Login 登录
     */
    fun startWeChatAuthorize(callback: OperationCallBack<String>) {
        wechatCore?.startWeChatAuthorize(callback)
    }

    /**
     * 微信绑定
     */
    fun startWeChatBindAuthorize(callback: OperationCallBack<String>) {
        wechatCore?.startWeChatBindAuthorize(callback)
    }

    /**
     * 微信重新绑定
     */
    fun startWeChatChangeAuthorize(callback: OperationCallBack<String>) {
        wechatCore?.startWeChatChangeAuthorize(callback)
    }

    /**
     * 微信授权
     */
    fun startWeChatCheckAuthorize(callback: OperationCallBack<Boolean>) {
        wechatCore?.startWeChatCheckAuthorize(callback)
    }

    /**
     * 微信二维码登录
     */
    fun startWeChatQrLoginAuthorize(callback: WeChatQrCodeCallBack<String>) {
        // The QR flows take WeChatQrCodeCallBack instead of OperationCallBack.
        wechatCore?.startWeChatQrLoginAuthorize(callback)
    }

    /**
     * 微信二维码绑定
     */
    fun startWeChatQrBindAuthorize(callback: WeChatQrCodeCallBack<String>) {
        wechatCore?.startWeChatQrBindAuthorize(callback)
    }

    /**
     * 微信无登录的绑定
     */
    fun startWeChatBindAuthorizeWithOutLogin(callback: OperationCallBack<String>){
        wechatCore?.startWeChatBindAuthorizeWithOutLogin(callback)
    }

    /**
     * 微信二维码无登录的绑定
     */
    fun startWeChatQrBindWithOutLoginAuthorize(callback: WeChatQrCodeCallBack<String>){
        wechatCore?.startWeChatQrBindWithOutLoginAuthorize(callback)
    }

    /**
     * 微信二维码授权
     */
    fun startWeChatQrCheckAuthorize(callback: WeChatQrCodeCallBack<Boolean>){
        wechatCore?.startWeChatQrCheckAuthorize(callback)
    }

    /**
     * 微信二维码换绑
     */
    fun startWeChatQrChangeAuthorize(callback: WeChatQrCodeCallBack<String>){
        wechatCore?.startWeChatQrChangeAuthorize(callback)
    }

    /**
     * 取消微信二维码登录
     */
    fun cancelWeChatQrLoginAuthorize() {
        // The cancel methods call the core only; no cached authorizer is touched here.
        wechatCore?.cancelWeChatQrLoginAuthorize()
    }

    /**
     * 取消微信二维码绑定
     */
    fun cancelWeChatQrBindAuthorize() {
        wechatCore?.cancelWeChatQrBindAuthorize()
    }

    /**
     * Cancels the QR bind-without-login flow begun by startWeChatQrBindWithOutLoginAuthorize.
     */
    fun cancelWeChatQrBindWithOutLoginAuthorize() {
        wechatCore?.cancelWeChatQrBindWithOutLoginAuthorize()
    }

    /**
     * 取消微信二维码换绑
     */
    fun cancelWeChatQrChangeAuthorize() {
        wechatCore?.cancelWeChatQrChangeAuthorize()
    }

    /**
     * 取消微信二维码授权
     */
    fun cancelWeChatQrCheckAuthorize() {
        wechatCore?.cancelWeChatQrCheckAuthorize()
    }

    fun lunchMiniProgram(userName: String?, path: String?, type: Int?) {
        // Null arguments become empty text, and a null type becomes 0, before they go to the core.
        wechatCore?.lunchMiniProgram(userName.orEmpty(), path.orEmpty(), type ?: 0)
    }

    /**
     * 获取微信小程序信息
     */
    fun getMiniProgramInfo(callback: OperationCallBack<MiniProgramInfoData>){
        // The type is MiniProgramInfo. The authorizer is given an empty string as its request
        // argument.
        getAuthorizerOrInitOne(AuthType.MiniProgramInfo)?.takeIf {
            it is MiniProgramInfoAuthorizer
        }?.let {
            (it as MiniProgramInfoAuthorizer).authorize(callback,"")
        }
    }

    /**
     * 小程序登录
     */
    fun miniProgressLogin(bizCode:String,callback: OperationCallBack<MiniProgramLoginData>){
        // bizCode is passed to the authorizer as its request argument.
        getAuthorizerOrInitOne(AuthType.MiniProgramLogin)?.takeIf {
            it is MiniProgramLoginAuthorizer
        }?.let {
            (it as MiniProgramLoginAuthorizer).authorize(callback,bizCode)
        }
    }

    /**
     * 小程序灰度
     */
    fun miniProgressGray(callback: OperationCallBack<Int>, grayKey:String){
        // grayKey is the request argument. The result arrives as an Int.
        getAuthorizerOrInitOne(AuthType.MiniProgramGray)?.takeIf {
            it is MiniProgramGrayAuthorizer
        }?.let {
            (it as MiniProgramGrayAuthorizer).authorize(callback,grayKey)
        }
    }

    /**
     * 是否已经安装了微信
     */
    fun isWeChatInstalled(): Boolean {
        // The package name comes from the loaded WeChat core. The install check in Utils then uses
        // that name.
        val packageName = wechatCore?.wechatPackageName().orEmpty()
        return Utils.isAppInstalled(packageName)
    }

    // endregion region 唤端登录

    /**
     * 检查华为授权登录环境
     */
    fun checkHwEnv(activity: Activity,callback: OperationCallBack<String>) {
        // When the feature is off, the callback fails with 20401. When it is on but no core is
        // loaded, nothing happens.
        if(sConfig.needHw){
            hwCore?.checkHwEvn(activity, callback)
        }else {
            callback.onOperateFailed(OperationError(20401,"未开启华为授权登录功能"))
        }
    }

    /**
     * 功能方法：唤端登录：拉起华为 sdk 授权码
     */
    fun startHwAuthorize(activity: Activity, callback: OperationCallBack<String>){
        // needHw is not checked here, so with the feature off, or before init, the call does
        // nothing.
        hwCore?.startHwAuthorize(activity, callback)
    }

    /**
     * 华为绑定
     */
    fun startHwBind(activity: Activity, callback: OperationCallBack<String>){
        hwCore?.startHwBind(activity, callback)
    }

    /**
     * 解绑华为
     */
    fun unbindHw(callback: OperationCallBack<String>){
        // Forwards to the core's onUnbindHw.
        hwCore?.onUnbindHw(callback)
    }

    /**
     * 功能方法：唤端登录：华为授权结果回调
     */
    fun onHwAuthResponse(
        authToken: String,
        status: Int,
        reason: String
    ) {
        // The authorization result is dropped when no Hw core is loaded.
        hwCore?.onHwAuthResponse(authToken, status, reason)
    }

    //endregion

    /**
     * 获取用户信息
     */
    fun getUserPackInfo(): UserPackInfo {
        // Reads the provider each time; nothing is cached in this class.
        return UserInfoProviderProtocol.getUserPackInfo()
    }

    /**
     * 获取登录token
     */
    fun getLoginToken():String{
        // If authInfo or its token is missing, an empty string is returned instead of null.
        val userAuthInfo = UserInfoProviderProtocol.getUserPackInfo().authInfo
        return userAuthInfo?.authToken.orEmpty()
    }

    /**
     * Returned directly from the provider.
     */
    fun getDeviceMarkInfo():DeviceMarkInfo{
        return UserInfoProviderProtocol.getDeviceMarkInfo()
    }

    /**
     * 用户是否登录
     */
    fun isLogin():Boolean{
        // True only for a non-null, non-empty token. A null authInfo gives false, and so does a
        // token of length 0.
        val authToken = UserInfoProviderProtocol.getUserPackInfo().authInfo?.authToken
        return !authToken.isNullOrEmpty()
    }

    /**
     * 退出登录
     */
    fun logout(){
        // Clears local state only; no server call is made. logoutCallUcInterface also tells the
        // server.
        UserInfoProviderProtocol.wipeOut()
    }

    //region 通知模块


    fun init(app: Application, config: AccountConfig, listener: ((AccountResultCode, Boolean) -> Unit)? = null, sensorCallback: ISensorCallback? = null) {
        // Must be stored first, because createWeChatCore, createOneKeyCore and createHwCore read
        // their need flags and ids from sConfig. The log lines that follow only record what was
        // configured.
        sConfig = config
        AccountLogger.i(
            ":初始化",
            "微信ID ${sConfig.wxAppId}"
        )
        AccountLogger.i(
            ":初始化",
            "阿里一键SDK ID ${sConfig.oneKeyAppId}"
        )
        AccountLogger.i(
            ":初始化",
            "消息提示处理对象 ${sConfig.noticeInterceptor}"
        )
        AccountLogger.i(
            ":初始化",
            "跳转客服处理对象 ${sConfig.transferToCustomerServiceListener}"
        )
        AccountLogger.i(
            ":初始化",
            "网络环境 ${sConfig.environment}"
        )
        AccountLogger.i(
            ":初始化",
            "初始化一键SDK ${sConfig.needOneKey}"
        )
        // Always leaves sApp equal to app; the comparison only skips a redundant write.
        if (sApp != app) {
            sApp = app
        }
        // The listener is installed before the cores load, then each enabled core is created in
        // turn. A failing core throws IllegalAccessException, which skips the cores after it and
        // leaves sensorCallback unassigned.
        setChangerListener(listener)
        createWeChatCore(app)
        createOneKeyCore(app)
        createHwCore(app)
        this.sensorCallback = sensorCallback

    }

    // 获取用户校验方式
    fun userCheckWay(callback: OperationCallBack<ReceiveCodeFailedData>) {
        // Goes through the shared authorizer path with the UserCheckWay type.
        getAuthorizerOrInitOne(AuthType.UserCheckWay)?.takeIf {
            it is UserCheckWayAuthorizer
        }?.let {
            (it as UserCheckWayAuthorizer).authorize(callback)
        }
    }

    // 已登录时调用中台登出接口，然后清除本地登录信息
    fun logoutCallUcInterface(): Job? {
        // The server logout is started only while a token exists. Local data is wiped right away,
        // without waiting for the returned Job. Returns null when the user was not logged in.
        val call = if (isLogin()) userLogout() else null
        logout()
        return call
    }

    /**
     * Throws when init has not run. Only code in the same module can read it.
     */
    internal val app: Application get() = sApp ?: throw NullPointerException("AccountCoreManager is not init")

    /**
     * The first read triggers the lazy construction of the repository.
     */
    val remoteRepository: RemoteRepository get() = sRemoteRepository

    /**
     * This getter and the ones after it read the current config, so they change when init replaces
     * it.
     */
    internal val noticeInterceptor get() = sConfig.noticeInterceptor

    internal val weChatAppId get() = sConfig.wxAppId

    internal val logInterceptor get() = sConfig.logInterceptor

    // 获取前往客服界面的路由接口
    val customerServiceListener get() = sConfig.transferToCustomerServiceListener

    val env get() = sConfig.environment
    
    // 授权结束后移除缓存的授权器，并通知各模块
    internal fun onAuthorizeEnd(authorizer: Authorizer<*, *>) {
        // Removing the entry lets the next call for this type build a fresh authorizer. Each
        // loaded core is notified, whichever module started the authorization.
        sAuthorizerMap.remove(authorizer.authType)
        wechatCore?.onAuthorizeEnd(authorizer)
        oneKeyCore?.onAuthorizeEnd(authorizer)
        hwCore?.onAuthorizeEnd(authorizer)
    }


    // 以下是网络方法

    /**
     * 允许调用者直接提供网络请求，而不采用工具统一配置请求方法的方式
     */
    fun modelGet(
        path:String,
        succeed: (Any) -> Unit,
        failed: (OperationError) -> Unit,
    ){
        // The callback is bound to longTimeOwner rather than a caller's lifecycle. A true result
        // becomes succeed with an empty string, and false becomes failure 400002.
        val callback = object : OperationCallBack<Boolean>(longTimeOwner){
            override fun onOperateSucceed(result: Boolean) {
                // The authorizer reports only a Boolean, so no response body reaches the caller.
                if(result){
                    succeed("")
                }else{
                    failed(OperationError(400002,"业务失败"))
                }
            }
            override fun onOperateFailed(error: OperationError) {
                failed.invoke(error)
            }
        }
        // A GET carries no body, so the request model's data is null.
        getAuthorizerOrInitOne(AuthType.ModelGet)?.takeIf {
            it is ModelGetAuthorizer
        }?.let {
            (it as ModelGetAuthorizer).authorize(callback,HttpRequestModel(path, null))
        }
    }

    /**
     * 允许调用者直接提供网络请求，而不采用工具统一配置请求方法的方式
     */
    fun modelPost(
        path:String,
        request: Map<String, String>?,
        succeed: (Any) -> Unit,
        failed: (OperationError) -> Unit,
    ){
        // Same result mapping as modelGet. request may be null and is put into HttpRequestModel
        // unchanged.
        val callback = object : OperationCallBack<Boolean>(longTimeOwner){
            override fun onOperateSucceed(result: Boolean) {
                if(result){
                    succeed("")
                }else{
                    failed(OperationError(400002,"业务失败"))
                }
            }
            override fun onOperateFailed(error: OperationError) {
                failed.invoke(error)
            }
        }
        // Uses the ModelPost cache slot, separate from ModelGet.
        getAuthorizerOrInitOne(AuthType.ModelPost)?.takeIf {
            it is ModelPostAuthorizer
        }?.let {
            (it as ModelPostAuthorizer).authorize(callback,HttpRequestModel(path, request))
        }
    }

    //endregion

    // region 中台网络操作

    fun userTenant(
        succeed: (tenantList: AuthDialogInfo) -> Unit,
        failed: (error: OperationError) -> Unit
    ): Job {
        // Goes straight to the repository and bypasses the authorizer cache. The Job lets the
        // caller cancel.
        return sRemoteRepository.userTenant(succeed, failed)
    }

    /**
     * 用户登出
     */
    fun userLogout(
    ): Job {
        // Both callbacks are empty, so success and failure are ignored. A caller can only follow
        // the returned Job.
        return remoteRepository.userLogout(
            {},
            {}
        )
    }
    //endregion


    // region 多账号重构 - 账号切换

    fun accountSwitchUserRelativeList(callback: OperationCallBack<List<UserRelativeAccountItem>>) {
        // Uses the AccountSwitch type, and the result is the list of relative accounts.
        getAuthorizerOrInitOne(AuthType.AccountSwitch)?.takeIf {
            it is AccountSwitchAuthorizer
        }?.let {
            (it as AccountSwitchAuthorizer).authorize(callback)
        }
    }

    /**
     * currentUserId may be null and is passed through unchanged.
     */
    fun addUserRelative(currentUserId: String?, callback: OperationCallBack<Boolean>) {
        getAuthorizerOrInitOne(AuthType.AddUserRelative)?.takeIf {
            it is AddAccountRelativeAuthorizer
        }?.let {
            (it as AddAccountRelativeAuthorizer).authorize(callback, currentUserId)
        }
    }

    /**
     * switchUserId is the account to switch to. It may be null and is not checked here.
     */
    fun switchAccount(switchUserId: String?, callback: OperationCallBack<String>) {
        getAuthorizerOrInitOne(AuthType.SwitchAccount)?.takeIf {
            it is SwitchAccountAuthorizer
        }?.let {
            (it as SwitchAccountAuthorizer).authorize(callback, switchUserId)
        }
    }

    /**
     * currentUserId is passed through unchanged. The result is a Boolean.
     */
    fun removeAccountRelative(currentUserId: String?, callback: OperationCallBack<Boolean>) {
        getAuthorizerOrInitOne(AuthType.RemoveAccountRelative)?.takeIf {
            it is RemoveAccountRelativeAuthorizer
        }?.let {
            (it as RemoveAccountRelativeAuthorizer).authorize(callback, currentUserId)
        }
    }

    //endregion


    // region 授权

    // key:authType ,value:Authorizer
    private val sAuthorizerMap = HashMap<AuthType, Authorizer<*, *>>()

    /**
     * Checks the cache first. On a miss with isInit set, it builds the registered class through
     * its no-arg constructor, and a construction failure propagates. The new instance is kept only
     * if initAuthorizer stores it. The stored key is the authorizer's own authType, not the
     * requested type, so the two must match for the cache to be found next time.
     */
    private fun getAuthorizer(type: AuthType, isInit: Boolean = false): Authorizer<*, *>? {
        return sAuthorizerMap[type] ?: if (isInit) {
            // Returns null when the type has no entry in the register list, or when the instance's
            // own authType is already cached under another key.
            sAuthorizerRegisterList[type]?.newInstance()?.takeIf {
                initAuthorizer(it)
            }
        } else null
    }

    /**
     * Every public authorizer method uses this, so authorizers are created on demand.
     */
    private fun getAuthorizerOrInitOne(type: AuthType): Authorizer<*, *>? =
        getAuthorizer(type, true)

    /**
     * Stores the authorizer and returns true only when its type is absent, so at most one
     * authorizer per type exists at a time.
     */
    private fun initAuthorizer(authorizer: Authorizer<*, *>) =
        if (!sAuthorizerMap.containsKey(authorizer.authType)) {
            sAuthorizerMap[authorizer.authType] = authorizer
            true
        } else false

    /**
     * Only these types can be created on demand. Each class needs a no-arg constructor for
     * newInstance.
     */
    private val sAuthorizerRegisterList: Map<AuthType, Class<out Authorizer<*, *>>> = mapOf(
        AuthType.Phone to PhoneAuthorizer::class.java,
        AuthType.PhoneVerifyCode to PhoneVerifyCodeAuthorizer::class.java,
        AuthType.PhoneVerifyCodeRequireLogin to PhoneVerifyCodeRequireLoginAuthorizer::class.java,
        AuthType.PhoneVerifyCodeByToken to PhoneVerifyCodeByTokenAuthorizer::class.java,
        AuthType.NationalCode to NationalCodesAuthorizer::class.java,
        AuthType.PhoneBind to PhoneBindAuthorizer::class.java,
        AuthType.PhoneChange to PhoneChangeAuthorizer::class.java,
        AuthType.AccountVerify to PhoneVerifyAuthorizer::class.java,
        AuthType.PhoneInfo to PhoneInfoAuthorizer::class.java,
        AuthType.PhoneUnbind to PhoneUnbindAuthorizer::class.java,
        AuthType.AccountManager to AccountManagerAuthorizer::class.java,
        AuthType.UserCheckWay to UserCheckWayAuthorizer::class.java,
        AuthType.MiniProgramInfo to MiniProgramInfoAuthorizer::class.java,
        AuthType.MiniProgramLogin to MiniProgramLoginAuthorizer::class.java,
        AuthType.MiniProgramGray to MiniProgramGrayAuthorizer::class.java,
        // 用户多账号 - 账号切换接口授权
        AuthType.AccountSwitch to AccountSwitchAuthorizer::class.java,
        AuthType.AddUserRelative to AddAccountRelativeAuthorizer::class.java,
        AuthType.SwitchAccount to SwitchAccountAuthorizer::class.java,
        AuthType.RemoveAccountRelative to RemoveAccountRelativeAuthorizer::class.java,
        AuthType.UserLogout to LogoutAuthorizer::class.java,

        AuthType.ModelPost to ModelPostAuthorizer::class.java,
        AuthType.ModelGet to ModelGetAuthorizer::class.java,
    )

    // endregion


    companion object {
        // Each read of lifecycle builds a new LifecycleRegistry. It starts in INITIALIZED and is
        // never moved to another state here.
        private val longTimeOwner = object : LifecycleOwner {
            override val lifecycle: Lifecycle
                get() = LifecycleRegistry(this)
        }

        private var TAG:String = AccountCoreManager::class.simpleName.orEmpty()

        // The constructor is private, so this lazily built instance is the only one.
        val me:AccountCoreManager by lazy {
            AccountCoreManager()
        }

        // The interfaces' simple names serve as the keys of implMap and as the interfaceName
        // argument of replaceLoginModel.
        val WECHAT_CORE_NAME: String = IWechatCore::class.java.simpleName
        val ONEKEY_CORE_NAME: String = IOneKeyCore::class.java.simpleName
        val HW_CORE_NAME: String = IHwCore::class.java.simpleName

        //-----------------------多反射map---------------------------
        private val implMap = HashMap<String, String>()

        // Default implementation class names. They are looked up only when init creates the cores.
        init {
            implMap[WECHAT_CORE_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.wechatcore.WeChatCoreImpl"
            implMap[ONEKEY_CORE_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyLoginCoreManager"
            implMap[HW_CORE_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.hw.HwCoreImpl"
        }

        // Only prints the trace. The callers then throw their own IllegalAccessException.
        private fun handleEx(e:Exception){
            e.printStackTrace()
        }

        // It has an effect only when called before init, since the cores are created there. Any
        // key is accepted, but only the three core-name keys are ever read.
        fun replaceLoginModel(interfaceName: String, className: String) {
            implMap[interfaceName] = className
        }
    }//companion
}
