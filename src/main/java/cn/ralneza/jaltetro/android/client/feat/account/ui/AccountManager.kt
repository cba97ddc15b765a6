/*
 * Acts as the single entry point for the account UI. Callers initialise it once, then start login,
 * bind, unbind, change and account-management flows through it, and the launched pages report back
 * through notifyUserResult. init wires up the core manager, the lifecycle listener and the UI
 * config, then loads the optional WeChat, one-key and Hw UI implementations by reflection from a
 * name table that replaceLoginModel can rewrite beforehand. Most show methods pass through
 * checkInit, store the caller's listener in tempResultCallBack, and then launch an activity or
 * hand off to a loaded UI. notifyUserResult invokes that listener and, unless keepPage is set,
 * clears it, resets currentMyFlow to Login and finishes tracked activities.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.ISensorCallback
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.MyFlow
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.PhoneBindType
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountManagerActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.ChangePhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.bind.BindOtherPhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.helper.ReceiveCodeFailedHelperActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.PhoneLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.config.AccountUiConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.hw.IHwUi
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.AccountActivityManger
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.onekey.IOneKeyUi
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientationUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.fitFullBand
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.DeviceUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.IWechatUi
import cn.ralneza.jaltetro.android.client.feat.account.ui.widget.AccountManagerDialog
import cn.ralneza.jaltetro.android.client.feat.account.utils.Logger

/**
 * The constructor is private and the only instance is the lazy `me` in the companion, so every
 * field below is process-wide state shared by all flows.
 */
class AccountManager private constructor() {

    private var weChatUI: IWechatUi? = null
    private var oneKeyUI:IOneKeyUi? = null
    /**
     * Set to AccountManager by showAccountManager and to Login by showLoginActivity, and reset to
     * Login by notifyUserResult whenever the page is not kept.
     */
    var currentMyFlow: MyFlow =MyFlow.Login
    var currentMyCredential: CredentialType = CredentialType.NoOne
    private lateinit var uiConfig: AccountUiConfig
    /**
     * Set at the very start of init; checkInit throws while it is still false.
     */
    private var mInit =false
    lateinit var application :Application
        private set
    var sensorCallback: ISensorCallback? = null
        private set
    /**
     * Holds the listener of the flow in progress; written by createTempResultListener and cleared
     * only by notifyUserResult with keepPage false.
     */
    private var tempResultCallBack :((AccountResultCode)->Unit)?=null
    var imageLoader:IImageLoader?=null
        private set

    companion object{
        private val tag =AccountManager::class.java.simpleName
        val WECHAT_UI_NAME=IWechatUi::class.java.simpleName
        val ONEKEY_UI_NAME=IOneKeyUi::class.java.simpleName
        val HW_UI_NAME=IHwUi::class.java.simpleName
        val me by lazy { AccountManager() }

        /**
         * Keys are interface simple names and values are fully qualified class names for
         * Class.forName; the table is read only inside init, so replaceLoginModel has an effect
         * only when called before init.
         */
        private val implMap=HashMap<String,String>()
        init {
            implMap[WECHAT_UI_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.wechatui.WeChatUiImpl"
            implMap[ONEKEY_UI_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.ui.onekey.OneKeyUiManager"
            implMap[HW_UI_NAME] = "cn.ralneza.jaltetro.android.client.feat.account.hwui.HwUiImpl"
        }

        /**
         * 替换登录模块接口对应的实现类名
         */
        fun replaceLoginModel(interfaceName:String,className:String){
            // Overwrites any existing entry, so the last call for a given interface name wins.
            implMap[interfaceName]=className
        }

        const val MINI_PROGRAM_GRAY = 2
    }

    /**
     * Written only by init and exposed read-only.
     */
    var forceLogin:Boolean=false
        private set

    /**
     * Read and cleared in one step by getOneKeyStartTimeAndReset.
     */
    var oneKeyLoginStartTime:Long? =null

    /**
     * Runs the action synchronously and only after init; before that it throws RuntimeException,
     * so a show method called too early fails instead of launching a page.
     */
    private fun checkInit(action: ()->Unit){
       if(!mInit){
           throw RuntimeException("AccountManager is not init")
       }
        action()
    }

    internal var hwUI: IHwUi? =null

    /**
     * Runs only when needHw is set; any failure while resolving or instantiating the class is
     * rethrown as IllegalAccessException, which aborts init.
     */
    private fun createHwUi() {
        if(AccountCoreManager.me.coreConfig.needHw){
            try {
                // A missing map entry becomes Class.forName(""), which throws; because of the safe
                // cast, a class that does not implement IHwUi leaves hwUI null instead of failing,
                // and no load() call follows.
                hwUI= Class.forName(implMap[HW_UI_NAME] ?: "").newInstance() as? IHwUi
            } catch (e: Throwable) {
                throw IllegalAccessException("初始化华为登录失败 请检查 对应的类名是否正确 class name   "+ implMap[HW_UI_NAME])
            }
        }
    }

    private fun createOneKeyUi() {
        if(AccountCoreManager.me.coreConfig.needOneKey){
            try {
                // The plain cast throws ClassCastException for a class of the wrong type; that is
                // caught below and rethrown as IllegalAccessException.
                oneKeyUI=Class.forName(implMap[ONEKEY_UI_NAME] ?: "").newInstance() as IOneKeyUi?
                oneKeyUI?.load()
            } catch (e: Exception) {
                handleEx(e)
                throw IllegalAccessException("初始化一键登录失败 请检查 对应的类名是否正确 class name   "+ implMap[ONEKEY_UI_NAME])
            }
        }
    }

    private fun createTempResultListener(listener: ((AccountResultCode) -> Unit)?): ((AccountResultCode) -> Unit)? {
        // The listener is held strongly until the flow ends, so a caller that keeps no reference
        // of its own still receives the result. A null listener keeps the previous one rather than
        // clearing it.
        listener?.let { tempResultCallBack= it }
        // Returns the listener now held, which can be one from an earlier flow when null was
        // passed; the callers in this class ignore the value.
        return tempResultCallBack
    }

    private fun createWeChatUi() {
        if(AccountCoreManager.me.coreConfig.needWechat){
            try {
                weChatUI=Class.forName(implMap[WECHAT_UI_NAME] ?: "").newInstance() as IWechatUi?
                weChatUI?.load()
            } catch (e: Exception) {
                handleEx(e)
                throw IllegalAccessException("初始化微信模块失败 请检查 对应的类名是否正确 class name "+implMap[WECHAT_UI_NAME])
            }
        }
    }

    /**
     * Picks one of three fixed keys by environment name: "FAT" gives the first, "UAT" the second,
     * and any other value, including an unrecognised one, gives the third. Used only as the
     * gray-check key in launchMiniProgramPhoneLogin.
     */
    internal val miniProgramGrayKey: String get() {
        return if(AccountCoreManager.me.coreConfig.environment.env == "FAT"){
            "XT0169"
        }else if(AccountCoreManager.me.coreConfig.environment.env == "UAT"){
            "XT0057"
        }else{
            "XT0147"
        }
    }

    /**
     * Only prints the stack trace; both callers rethrow right afterwards.
     */
    private fun handleEx(e: Exception) {
        e.printStackTrace()
    }

    /**
     * True when the activity is in the orientation filter list or its canonical name is listed in
     * fitClassName; an activity in neither gives false.
     */
    private fun inFitPage(activity: Activity, canonicalName: String):Boolean {
        if(!ScreenOrientationUtils.inFilterList(activity) && !uiConfig.fitLandConfig.fitClassName.contains(canonicalName)){
           return false
        }
        return true
    }


    /**
     * 是否是主要方式走小程序
     */
    private fun isMainlyByMiniProgram(): Boolean {
        return AccountCoreManager.me.coreConfig.mainlyByMiniProgram.enable
    }

    /**
     * Checks run in order: needMiniProgramLogin off gives false; mainly-by-mini-program on gives
     * true; a non-tablet gives false. On a tablet with both one-key and WeChat enabled, the answer
     * comes from the asynchronous gray check; otherwise it is false. For example, on a tablet with
     * needWechat off the result is false and no request is made.
     */
    private fun launchMiniProgramPhoneLogin(activity: FragmentActivity, callback: (Boolean) -> Unit) {
        if (!AccountCoreManager.me.coreConfig.needMiniProgramLogin) {
            callback(false)
            return
        }
        if (isMainlyByMiniProgram())  {
            callback(true)
            return
        }
        if (!DeviceUtils.isTablet()) {
            callback(false)
            return
        }
        if (AccountCoreManager.me.coreConfig.needOneKey && AccountCoreManager.me.coreConfig.needWechat) {
            AccountCoreManager.me.miniProgressGray(MiniProgramGrayCallback(activity,this,callback), miniProgramGrayKey)
        } else {
            callback(false)
        }
    }


    /**
     * A true result launches the mini-program page and a false one launches phone login; in both
     * branches checkGrayFinishCallback runs only after the chosen launch.
     */
    internal fun lunchPhoneLoginWithMiniProgram(
            activity: FragmentActivity,
            configuration: AccountConfiguration,
            listener: ((AccountResultCode) -> Unit)? = null,
            checkGrayFinishCallback: () -> Unit,
    ) {
        launchMiniProgramPhoneLogin(activity) { lunchMiniPrograme ->
            if (lunchMiniPrograme) {
                showMiniProgramLoginActivity(activity, configuration, listener)
            } else {
                showPhoneLoginActivity(activity, configuration, listener)
            }
            checkGrayFinishCallback()
        }
    }

    /**
     * When no one-key UI is loaded, it reports false through lunchCallBack so the caller can pick
     * another path. Otherwise the one-key UI reports whether its page launched.
     */
    internal fun showAliPhoneLogin(
        activity: FragmentActivity,
        configuration: AccountConfiguration,
        listener: ((AccountResultCode) -> Unit)? = null,
        lunchCallBack:(Boolean)->Unit
        ) {
        checkInit {
            createTempResultListener(listener)
            if(oneKeyUI == null) {
                lunchCallBack(false)
            } else {
                oneKeyUI?.showOneKeyLoginUi(activity,configuration,lunchCallBack)
            }

        }
    }

    /**
     * The listener is stored even when weChatUI is null, in which case no page starts.
     */
    private fun showMiniProgramLoginActivity(
        activity: FragmentActivity,
        configuration: AccountConfiguration,
        listener: ((AccountResultCode) -> Unit)? = null,
    ) {
        checkInit {
            createTempResultListener(listener)
            if (isMainlyByMiniProgram()) {
                weChatUI?.startMainlyByMiniProgramLoginActivity(activity,configuration)
            } else {
                weChatUI?.startMiniProgramLoginActivity(activity,configuration)
            }
        }
    }


    /**
     * Behaves like showAliPhoneLogin but shows the bind UI, forwards bizToken, and runs without
     * the checkInit guard.
     */
    internal fun showOneKeyBind(
            activity: FragmentActivity,
            configuration: AccountConfiguration,
            bizToken: String?=null,
            listener: ((AccountResultCode) -> Unit)? = null,
            lunchCallBack:(Boolean)->Unit
            ) {
        createTempResultListener(listener)
        if(oneKeyUI == null) {
            lunchCallBack(false)
        } else {
            oneKeyUI?.showOneKeyBindUi(activity,configuration,bizToken, lunchCallBack)
        }
    }


    /**
     * Does nothing when the WeChat UI is not loaded; no listener is stored, and the result comes
     * back to the activity under requestCode.
     */
    fun changeWechat(activity: Activity, configuration: AccountConfiguration,requestCode:Int) {
        weChatUI?.startChangeWechatActivity(activity,configuration,requestCode)
    }


    /**
     * All three conditions must hold: landscape orientation in uiConfig, fitting enabled, and the
     * activity matched by inFitPage.
     */
    internal fun fitLandBand(activity: Activity) {
        // Anonymous and local classes have no canonical name, so they are matched as an empty
        // string.
        val canonicalName = activity.javaClass.canonicalName ?: ""
        if(uiConfig.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&uiConfig.fitLandConfig.fit && inFitPage(activity, canonicalName)){
            activity.fitFullBand(uiConfig.fitLandConfig.color)
        }
    }

    /**
     * Falls back to defaultConfig until init or setAccountUiConfig assigns uiConfig;
     * showLoginActivity reads it before any checkInit.
     */
    val accountUiConfig: AccountUiConfig
        get() = if (::uiConfig.isInitialized) uiConfig else AccountUiConfig.defaultConfig


    /**
     * Read-only view of the pending listener; reading it does not clear it.
     */
    val originResultCallBack: ((AccountResultCode) -> Unit)?
        get() = tempResultCallBack

    /**
     * Read-and-clear: a second call returns null until oneKeyLoginStartTime is set again.
     */
    fun getOneKeyStartTimeAndReset():Long?{
        val startTime = oneKeyLoginStartTime
        oneKeyLoginStartTime=null
        return startTime
    }

    /**
     * Order matters. The core manager is initialised before the create* calls because they read
     * AccountCoreManager.me.coreConfig. If loading any enabled optional UI throws, the exception
     * leaves init, and the steps after it, starting with setting application, do not run.
     */
    fun init(app: Application, coreConfig: AccountConfig, uiConfig: AccountUiConfig, sensorCallback: ISensorCallback? = null,
             forceLogin:Boolean=false,imageLoader:IImageLoader,initCallBack:((AccountResultCode,Boolean)->Unit)? = null) {
        mInit =true
        AccountCoreManager.me.init(app,coreConfig,initCallBack,sensorCallback)
        AccountLogger.i(":初始化","开始")

        // Starts lifecycle tracking on the application, presumably what lets
        // AccountActivityManger.finishAll close the flow's pages.
        ActivityLifeCycleListener.init(app)

        this.uiConfig =uiConfig
        this.sensorCallback=sensorCallback
        AccountLogger.i(":初始化","埋点对象 $sensorCallback")
        this.forceLogin =forceLogin
        AccountLogger.i(":初始化","强制登录 $forceLogin")
        createWeChatUi()
        createOneKeyUi()
        createHwUi()
        application=app
        this.imageLoader=imageLoader


        // Copies the dialog from uiConfig into a static slot on AccountManagerDialog;
        // setAccountUiConfig later does not update it.
        AccountManagerDialog.accountManagerDialog = uiConfig.accountManagerDialog

        // Passes the environment name and human-verification URL from the core config.
        HumanVerificationInteraction.initVerificationCodeDialog(app, coreConfig.environment.env, coreConfig.environment.humanUrl)
        Logger.setLog(AccountManagerInitLogger())


    }

    /**
     * The listener is invoked before any cleanup. With keepPage true, the listener, the flow and
     * the open pages all stay, so the same listener can receive later results.
     */
    fun notifyUserResult(resultCode: AccountResultCode,keepPage: Boolean = false) {
        // Captured before the listener is cleared; it is false when a result arrives with no flow
        // listener registered, and it is passed on to the provider.
        val flowStarted =tempResultCallBack!=null
        tempResultCallBack?.invoke(resultCode)
        if (keepPage.not()) {
            tempResultCallBack=null
            currentMyFlow =MyFlow.Login
            AccountActivityManger.finishAll()
        }

        // Human verification state is cleared only for a successful result whose flow and operate
        // type are both Login.
        if(resultCode.status == Status.Success && resultCode.flow ==MyFlow.Login && resultCode.operateType ==OperateType.Login){
            HumanVerificationInteraction.clear()
        }

        // interceptSave, set by showLoginActivity from configuration.getUserInfo, suppresses the
        // provider notification for one result; the flag is then reset to false whatever its value
        // was.
        if (!UserInfoProviderProtocol.interceptSave) {
            UserInfoProviderProtocol.notifyUserResult(resultCode,flowStarted)
        }
        UserInfoProviderProtocol.interceptSave = false
        AccountLogger.d(tag,"notifyUserResult")
    }

    /**
     * Returns null when no one-key UI is loaded.
     */
    fun oneKeyInterceptJumpAction(): String? {
        return oneKeyUI?.interceptJumpAction()
    }

    fun quiteAccountSdkFlow() {
        ResultNotify.destroyAllPage()
    }

    /**
     * Replaces the config used by fitLandBand, inFitPage and accountUiConfig; the dialog copied in
     * init stays as it was.
     */
    fun setAccountUiConfig(uiConfig: AccountUiConfig) {
        this.uiConfig = uiConfig
    }

    /**
     * 账号管理
     * @param activity
     * @param configuration
     * @param listener
     */
    fun showAccountManager(activity: FragmentActivity,
                           configuration: AccountConfiguration,
                           listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            currentMyFlow = MyFlow.AccountManager
            AccountLogger.i(":开启流程", currentMyFlow.toString())
            createTempResultListener(listener)
            AccountManagerActivity.startActivityFor(activity,configuration)
        }
    }

    /**
     * 账号切换
     * @param activity
     * @param configuration
     * @param listener
     */
    fun showAccountSwitch(activity: Activity,
                          configuration: AccountConfiguration,
                           listener: ((AccountResultCode) -> Unit)? = null) {
        // AccountSwitchAction is passed to checkInit as the action itself, so it runs only after
        // init.
        checkInit(AccountSwitchAction(activity,configuration,listener))
    }

    /**
     * 修改手机号
     * @param activity
     * @param configuration
     */


    fun showChangePhone(activity: Activity, configuration: AccountConfiguration) {
        // Starts the page directly with request code 1218, the same code showChangePhoneActivity
        // uses for its web view.
        ChangePhoneActivity.start(activity, 1218)
    }

    /**
     * 打开一个修改手机的webview
     */
    fun showChangePhoneActivity(context: FragmentActivity,
                                listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit{
            createTempResultListener(listener)
            // The string key selects which web page WebViewActivity shows; 1218 is the request
            // code the result comes back under.
            WebViewActivity.startWebViewWithPage(context, "EXTRA_WEB_VIEW_CHANGE_PHONE_PAGE", 1218)
        }
    }

    /**
     * 打开一个修改微信的webview
     */
    fun showChangeWechatActivity(context: FragmentActivity,
                                listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit{
            createTempResultListener(listener)
            // Same pattern as the phone variant, with its own page key and request code 1217.
            WebViewActivity.startWebViewWithPage(context, "EXTRA_WEB_VIEW_CHANGE_WE_CHAT_PAGE", 1217)
        }
    }


    /**
     * 华为绑定
     * @param activity
     * @param configuration
     */

    fun showHwBindActivity(activity: FragmentActivity,
                           configuration: AccountConfiguration,
                           listener: ((AccountResultCode) -> Unit)? = null) {
        // Without Hw support it falls back to phone login, which stores the listener itself.
        checkInit {
                if(!AccountCoreManager.me.coreConfig.needHw){
                    showPhoneLoginActivity(activity,configuration,listener)
                    return@checkInit
                }
            createTempResultListener(listener)
            // HwBindEnvCallback decides what to launch once the environment check answers.
            AccountCoreManager.me.checkHwEnv(activity,HwBindEnvCallback(activity,this,configuration))
        }
    }

    /**
     * 华为登录
     * @param activity
     * @param configuration
     */
    fun showHwLoginActivity(activity: FragmentActivity,
                            configuration: AccountConfiguration,
                            listener: ((AccountResultCode) -> Unit)? = null) {

        // This needHw fallback runs before checkInit, so it applies even before init, though phone
        // login then throws in its own checkInit.
        if(!AccountCoreManager.me.coreConfig.needHw){
            showPhoneLoginActivity(activity,configuration,listener)
            return
        }
        checkInit {
            createTempResultListener(listener)

            // The listener is both stored and handed to the callback.
            AccountCoreManager.me.checkHwEnv(activity, HwLoginEnvCallback(
                    activity,
                    this,
                    configuration,listener
            ))
        }
    }


    fun showHwUnbindActivity(activity: FragmentActivity,
                             configuration: AccountConfiguration,
                             listener: ((AccountResultCode) -> Unit)? = null) {

        checkInit {
            createTempResultListener(listener)

            // The callback gets no listener; any result reaches the caller through the stored one.
            AccountCoreManager.me.checkHwEnv(activity, HwUnbindEnvCallback(
                activity,
                configuration))
        }
    }

    /**
     * 登录
     * 主要走小程序时，走小程序或手机登录
     * 否则按设备的手机绑定状态：
     *      已绑定或未标记，走一键登录
     *      未绑定，走微信登录
     */

    fun showLoginActivity(activity: FragmentActivity,
                          configuration: AccountConfiguration,
                          listener: ((AccountResultCode) -> Unit)? = null) {
        // Consumed by the next notifyUserResult, which resets it.
        UserInfoProviderProtocol.interceptSave = configuration.getUserInfo
        currentMyFlow = MyFlow.Login
        accountUiConfig.customerServiceConfig.openContactCustomerService()
        val deviceMarkInfo = AccountCoreManager.me.getDeviceMarkInfo()
        AccountLogger.i(":开启流程", currentMyFlow.toString())
        AccountLogger.i(":标记登录", "绑定状态 $deviceMarkInfo")

        // In mainly-by-mini-program mode, launchMiniProgramPhoneLogin answers true unless
        // needMiniProgramLogin is off, in which case phone login opens instead.
        if (isMainlyByMiniProgram()) {
            lunchPhoneLoginWithMiniProgram(activity,configuration,listener = listener, checkGrayFinishCallback = {})
        } else {
            // BIND and NOT_MARK both go to one-key login and UNBIND goes to WeChat login, which
            // itself falls back to one-key when needWechat is off. Any other value starts nothing
            // and stores no listener.
            when (deviceMarkInfo.phoneBindType) {
                PhoneBindType.BIND -> {
                    showOneKeyLoginActivity(activity,configuration,listener)
                }
                PhoneBindType.UNBIND -> {
                    showWeChatLoginActivity(activity, configuration,listener)
                }
                PhoneBindType.NOT_MARK -> {
                    showOneKeyLoginActivity(activity,configuration,listener)
                }
                else -> {
                }
            }
        }
    }

    fun showLogoffActivity(context: Activity) {
        checkInit(LogoffAction(context))
    }

    /**
     * 通过透明 Activity 拉起一键登录
     */
    fun showOneKeyLoginActivity(activity: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            // One-key login runs through a translucent activity; the listener goes to
            // OneKeyLoginCallback rather than being stored here.
            showTranslucentActivity(activity,OneKeyLoginCallback(this,activity,configuration,listener))
        }

    }



    fun showOtherPhoneBindActivity(context: FragmentActivity, configuration: AccountConfiguration,bizToken:String?,listener: ((AccountResultCode) -> Unit)? = null){
        checkInit {
            createTempResultListener(listener)
            // The configuration travels under "EXTRA_LOGIN_CONFIG", and bizToken is added only
            // when it is non-null.
            val intent = Intent(context, BindOtherPhoneActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            if(bizToken!=null){
                intent.putExtra("bizToken", bizToken)
            }
            // The result returns to the context's onActivityResult under request code 1214.
            context.startActivityForResult(intent, 1214)
        }
    }

    fun showPhoneBindActivity(activity: FragmentActivity, configuration: AccountConfiguration, listener: ((AccountResultCode) -> Unit)? = null) {
        // Delegates to the bizToken overload with a null token.
        showPhoneBindActivity(activity, configuration,null, listener)
    }

    fun showPhoneLoginActivity(context: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            createTempResultListener(listener)
            PhoneLoginActivity.startForResult(context,configuration)
        }
    }

    fun showPhoneUnbindActivity(context: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null){
        checkInit {
            createTempResultListener(listener)
            WebViewActivity.startWebViewWithPage(context, "EXTRA_WEB_VIEW_UNBIND_PHONE_PAGE", 1216, configuration)
        }
    }

    /**
     * Runs without checkInit and stores no listener; it only opens the helper page with the
     * configuration.
     */
    fun showReceiveCodeFailedHelper(activity: Activity, configuration: AccountConfiguration){
        val intent =Intent(activity,ReceiveCodeFailedHelperActivity::class.java)
        intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
        activity.startActivity(intent)
    }

    fun showTranslucentActivity(context: Context,exec: () -> Unit) {
        // TranslucentActivity is given exec to run; the OneKeyLoginCallback and PhoneBindCallback
        // objects are passed here as exec.
        TranslucentActivity.startActivity(context,exec)
    }

    fun showWeChatBindActivity(context: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            createTempResultListener(listener)
            weChatUI?.startWeChatBindActivity(context, configuration)
        }
    }


    /**
     * The overload with a non-null bizToken uses the force-bind page instead of the plain bind
     * page.
     */
    fun showWeChatBindActivity(activity: FragmentActivity, configuration: AccountConfiguration, bizToken: String,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            createTempResultListener(listener)
            weChatUI?.startWeChatForceBindActivity(activity, configuration, bizToken)
        }
    }

    fun showWeChatCheckActivity(activity: Activity, configuration: AccountConfiguration){
        weChatUI?.startWeChatCheckActivity(activity, configuration)
    }


    fun showWeChatLoginActivity(context: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            createTempResultListener(listener)
            // Without WeChat support it falls back to one-key login, which receives the same
            // listener.
            if (AccountCoreManager.me.coreConfig.needWechat){
                weChatUI?.startWeChatLogin(context, configuration)
            } else{
                showOneKeyLoginActivity(context,configuration,listener)
            }
        }
    }

    fun showWeChatUnbindActivity(context: FragmentActivity, configuration: AccountConfiguration,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            createTempResultListener(listener)
            // The result comes back under request code 1215 and the page is chosen by its string
            // key.
            WebViewActivity.startWebViewWithPage(context, "EXTRA_WEB_VIEW_UNBIND_WE_CHAT_PAGE", 1215, configuration)
        }
    }

    fun showWechatScanQrLoginDialog(
        fm: FragmentManager,
        sensor: PageSensor?,
        onSuccess: ((data: String) -> Unit)? = null,
        onError: ((error: OperationError) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
    ) {
        // Results go to the dialog's own callbacks, not to the stored listener; nothing is shown
        // when the WeChat UI is not loaded.
        weChatUI?.showWechatScanQrLoginDialog(fm, sensor, onSuccess, onError, onDismiss)
    }


    fun unBindWechat(activity: Activity, configuration: AccountConfiguration) {
        // Does nothing when the WeChat UI is not loaded.
        weChatUI?.startUnBindWechatActivity(activity, configuration)
    }

    fun showPhoneBindActivity(activity: FragmentActivity, configuration: AccountConfiguration, bizToken:String?,listener: ((AccountResultCode) -> Unit)? = null) {
        checkInit {
            // Binding runs through a translucent activity, and bizToken and the listener are
            // handed to PhoneBindCallback.
            showTranslucentActivity(activity,PhoneBindCallback(this,activity,configuration,bizToken,listener))
        }
    }


}
