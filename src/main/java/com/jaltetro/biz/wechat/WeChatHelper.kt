package com.jaltetro.biz.wechat

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.StringUtils
import com.jaltetro.biz.wechat.authorize.AuthorizeEntity
import com.jaltetro.biz.wechat.authorize.IWeChatAuthorizeListener
import com.jaltetro.biz.wechat.payment.IWeChatPaymentListener
import com.jaltetro.biz.wechat.payment.PaymentEntity
import com.jaltetro.biz.wechat.payment.PaymentRequestEntity
import com.jaltetro.biz.wechat.share.IWeChatShareMessageListener
import com.jaltetro.biz.wechat.wxapi.WxCallbackInterceptor
import com.jaltetro.lib.info.InfoManager
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * WeChat development tool class
 * Encapsulate data sharing and authorization login to WeChat friends or timeline
 */
class WeChatHelper private constructor() {
    /**
     * Focus on WeChat's authorization monitoring file
     */
    private val mAuthorizeListeners: MutableList<IWeChatAuthorizeListener> = ArrayList()
    /**
     * Attention to WeChat's share monitoring files
     */
    private val mShareMessageListeners: MutableList<IWeChatShareMessageListener> = ArrayList()
    /**
     * Concerned about WeChat's payment listening of WeChat
     */
    private val mPaymentListeners: CopyOnWriteArrayList<IWeChatPaymentListener> = CopyOnWriteArrayList()
    /**
     * AppId
     */
    var appId: String = ""
        private set
    /**
     * WeChat payment appid
     */
    var wechatPayAppId: String = ""
        private set
    /**
     * Context
     */
    private var mContext: Context? = null
    /**
     * WeChat api
     */
    var wxApi: IWXAPI? = null
        private set
    /**
     * WeChat Payment api
     */
    private var mWxPayApi: IWXAPI? = null
    /**
     * QR code login or displays QR code desired
     */
    private var mOAuthListener: OAuthListener? = null
    /**
     * Callback and operation of WeChat SDK sent or gained information
     */
    internal var mWxCallbackInterceptor: WxCallbackInterceptor? = null
    /**
     * OkHttpClient
     */
    private val mHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * Initializes the WeChat api with the app id and remembers the payment app id
     */
    fun init(context: Context, appId: String, wechatPayAppId: String) {
        // Calling init again replaces wxApi and the context, but a payment api that is already
        // cached keeps its old app id.
        this.appId = appId
        mContext = context
        wxApi = WXAPIFactory.createWXAPI(context, appId)
        wxApi?.registerApp(appId)
        this.wechatPayAppId = wechatPayAppId
    }

    /**
     * Returns the api used for payment; a separate api is created lazily when the payment app id differs
     */
    fun getWxPayApi(): IWXAPI? {
        // With equal app ids, payment reuses the main api. Otherwise one separate api is created
        // on first use and cached, so a later init does not replace it.
        if (appId == wechatPayAppId) {
            return wxApi
        }
        if (mWxPayApi == null) {
            mWxPayApi = WXAPIFactory.createWXAPI(mContext, wechatPayAppId)
            mWxPayApi?.registerApp(wechatPayAppId)
        }
        return mWxPayApi
    }

    /**
     * Open Mini Program
     *
     * @param originId Original ID of the applet
     * @param path Page path of the applet; productKey, channel, platform and the extend data are added to it as query parameters
     * @param miniprogramType Open Mini Program Version
     * @param productKey Participating product keys (same product has a unique key on different platforms)
     * @param extend Other data, read it again by yourself in the applet
     */
    fun openMiniProgram(
        originId: String,
        path: String? = null,
        miniprogramType: Int = TYPE_RELEASE,
        productKey: String,
        extend: Map<String, String>? = null
    ) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = originId // Fill in the original ID of the applet
            this.path = addQuery(path, productKey, extend)
            this.miniprogramType = miniprogramType // Can select official version/development version/trial version
        }
        // This does nothing before init, because wxApi is null until then.
        wxApi?.sendReq(req)
    }

    /**
     * Open Mini Program, appending the bridging query to the path as plain text
     *
     * @param originId Original ID of the applet
     * @param pathFix Page path of the applet
     * @param miniprogramType Open Mini Program Version
     * @param productKey Participating product keys (same product has a unique key on different platforms)
     * @param extend Other data, appended to the query
     */
    fun openOldMiniProgram(
        originId: String,
        pathFix: String? = null,
        miniprogramType: Int = TYPE_RELEASE,
        productKey: String,
        extend: Map<String, String>? = null
    ) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = originId // Fill in the original ID of the applet
            // addOldQuery returns only the query part, so the path is prepended here. For example,
            // pathFix "pages/index?a=1" with productKey "k" gives
            // "pages/index?a=1&productKey=k&channel=<channel>&platform=Android". A null pathFix
            // gives just "?productKey=k&...".
            path = (pathFix ?: "") + addOldQuery(pathFix, productKey, extend)
            this.miniprogramType = miniprogramType // Can select official version/development version/trial version
        }
        wxApi?.sendReq(req)
    }

    /**
     * Add bridging query to path (based on old method)
     * Builds productKey, channel, platform and the extend data as a query string,
     * starting with "&" when the path already contains "?", otherwise with "?"
     */
    private fun addOldQuery(path: String?, productKey: String, extend: Map<String, String>? = null): String {
        // Values are joined as plain text without URL encoding, so the raw text of productKey,
        // channel and extend goes into the path.
        val sf = "productKey=$productKey&channel=${InfoManager.getAppInfo().channel}&platform=Android"
        var query = sf
        extend?.forEach { (k, v) ->
            query += "&$k=$v"
        }

        // mark
        return if (path.isNullOrEmpty()) {
            "?$query"
        } else if (path.contains("?")) {
            "&$query"
        } else {
            "?$query"
        }
    }

    /**
     * Add bridging query to path
     * The productKey, channel, platform and other information to be integrated on the client
     */
    private fun addQuery(path: String?, productKey: String, extend: Map<String, String>? = null): String {
        val uri = if (path.isNullOrEmpty()) null else Uri.parse(path)
        val q = uri?.queryParameterNames

        // Extend is copied, so the caller's map is never changed. The fixed keys below overwrite
        // any extend entries with the same name.
        val param = extend?.toMutableMap() ?: mutableMapOf()
        param["productKey"] = productKey
        param["channel"] = InfoManager.getAppInfo().channel
        param["platform"] = "Android"

        val builder = uri?.buildUpon()
        // Parameters already present in the path are not added again
        for ((k, v) in param) {
            // Keys already in the path's query are skipped, so the path's own value wins, even
            // over productKey, channel or platform. For example, "pages/a?channel=x" keeps
            // channel=x and only gains productKey and platform.
            if ((q?.contains(k) == true)) continue
            builder?.appendQueryParameter(k, v)
        }
        // A null or empty path has no builder, so the result is an empty string and the mini
        // program receives an empty path with no query at all.
        return builder?.build()?.toString() ?: ""
    }

    /**
     * Opens the WeChat app
     */
    fun openWeChat() {
        wxApi?.openWXApp()
    }

    /**
     * Test requests for "WeChat clients" under the "WeChat fee collection" module
     */
    suspend fun payment() {
        val result = withContext(Dispatchers.IO) {
            val json = mHttpClient.fetchJson("https://wxpay.wxutil.com/pub_v2/app/app_pay.php")

            // A missing errcode counts as success. If any of the required fields below is then
            // absent, getString throws and the exception leaves payment() without reaching the
            // payment listeners.
            val errCode = json.optInt("errcode", 0)

            if (errCode == 0) {
                val req = PayReq().apply {
                    appId = json.getString("appid")
                    partnerId = json.getString("partnerid")
                    this.prepayId = json.getString("prepayid")
                    nonceStr = json.getString("noncestr")
                    packageValue = json.getString("package")
                    sign = json.getString("sign")
                    extData = "app data" // optional
                }
                PaymentRequestEntity(errCode, "Success", req)
            } else {
                val errMessage = json.optString("errmsg")
                PaymentRequestEntity(errCode, errMessage)
            }
        }

        // The request is sent to WeChat only on success. Every failure is reported to the payment
        // listeners as code -1 with the server's message.
        if (result.payResult == 0 && result.payReq != null) {
            getWxPayApi()?.sendReq(result.payReq)
        } else {
            callPaymentListener(PaymentEntity(-1, result.payMessage))
        }
    }

    /**
     * Requests WeChat login authorization
     */
    fun authorize(scope: String = SCOPE_USER_INFO, state: String = STATE_NONE) {
        val req = SendAuth.Req()
        req.scope = scope
        req.state = state // Used to distinguish the authorized login populations listened to
        req.transaction = buildTransaction("authorize") // Built transaction number
        wxApi?.sendReq(req)
    }

    /**
     * Builds a transaction id from the type and the current time
     */
    private fun buildTransaction(type: String?): String {
        // For example, type "image" at time 1234 gives "image1234". Two calls with the same type
        // in the same millisecond produce the same id.
        return if (type != null) type + System.currentTimeMillis() else System.currentTimeMillis().toString()
    }

    // ----------------Share----------------------------------------------------

    /**
     * scene refers to the share destination: Scene Session is shared to Sesssion (chat interface), Scene Timeline is shared to ChatRoom (Moment), and Scene Fave to favorites (Collection)
     */
    private fun share(msg: WXMediaMessage, scene: Int = SendMessageToWX.Req.WXSceneSession, transaction: String? = null) {
        val req = SendMessageToWX.Req()
        if (transaction != null) {
            req.transaction = transaction
        }
        req.message = msg
        req.scene = scene
        wxApi?.sendReq(req)
    }

    /**
     * Share file pictures
     */
    fun shareImage(filePath: String, title: String? = null, description: String? = null, scene: Int = SendMessageToWX.Req.WXSceneSession) {
        val imagePath = File(filePath)
        if (!imagePath.exists()) {
            callShareMessageListener(-1, "media resource not found")
            return
        }

        // Take a file of no more than 10M
        if (imagePath.length() > 10 * 1024 * 1024) {
            callShareMessageListener(-1, StringUtils.getString(R.string.tip_size_over_10m))
            return
        }

        val bitmap = BitmapFactory.decodeFile(filePath)
        val imageObject = WXImageObject().apply {
            this.imagePath = filePath
        }

        val msg = WXMediaMessage(imageObject)
        if (title != null) {
            msg.title = title
        }
        if (description != null) {
            msg.description = description
        }

        // The thumbnail is derived from the full image, bounded to 150 x 150.
        msg.thumbData = bitmap.compressBitmapBytes(150, 150, true)
        share(msg, scene, buildTransaction("image"))
    }

    /**
     * Share Text
     */
    fun shareText(text: String?, scene: Int = SendMessageToWX.Req.WXSceneSession) {

        // The same text is used as both the shared object and the description.
        val textObject = WXTextObject(text)

        val msg = WXMediaMessage(textObject).apply {
            description = text
        }
        share(msg, scene, buildTransaction("text"))
    }

    /**
     * Share video files
     */
    fun shareVideo(
        videoPath: String,
        title: String? = "Video Title",
        description: String? = "Video Description",
        thumbData: ByteArray? = null,
        scene: Int = SendMessageToWX.Req.WXSceneSession,
    ) {
        val videoObject = WXVideoObject().apply {
            videoUrl = videoPath
        }

        val msg = WXMediaMessage(videoObject).apply {
            // The defaults apply only when the argument is omitted. An explicit null is set as
            // null.
            this.title = title
            this.description = description
        }

        // Video thumbnail; data larger than 10kb is compressed
        thumbData?.let {
            // 10 * 1024 = 10240 bytes. Larger data is decoded and recompressed to a 150 x 150
            // bound, and smaller data is passed unchanged.
            if (it.size > 10 * 1024) {
                val bmp = BitmapFactory.decodeByteArray(it, 0, it.size)
                msg.thumbData = bmp.compressBitmapBytes(150, 150, true)
            } else {
                msg.thumbData = it
            }
        }

        share(msg, scene, buildTransaction("video"))
    }

    /**
     * Share the web page of one's own station
     *
     * @param thumbData image thumbnail, compressed when larger than 10kb
     */
    fun shareWeb(
        webUrl: String,
        title: String? = "Web Title",
        description: String? = "Web Description",
        thumbData: ByteArray? = null,
        scene: Int = SendMessageToWX.Req.WXSceneSession,
    ) {
        val webpageObject = WXWebpageObject(webUrl)
        val msg = WXMediaMessage(webpageObject).apply {
            this.title = title
            this.description = description
        }

        // Webpage thumbnail; data larger than 10kb is compressed
        thumbData?.let {
            // 10 * 1024 = 10240 bytes. Larger data is decoded and recompressed, and smaller data
            // is used as given.
            if (it.size > 10 * 1024) {
                val bmp = BitmapFactory.decodeByteArray(it, 0, it.size)
                msg.thumbData = bmp.compressBitmapBytes(150, 150, true)
            } else {
                msg.thumbData = it
            }
        }

        share(msg, scene, buildTransaction("webpage"))
    }

    // ---------------Added the sharing method needed for WeChat------------------------------------

    /**
     * Share a picture file through a FileProvider uri
     *
     * @param authorities FileProvider authority
     * Requires a WeChat version supporting FileProvider sharing and Android N or later
     */
    fun shareImage(
        context: Context,
        filePath: String,
        authorities: String,
        title: String? = null,
        description: String? = null,
        scene: Int = SendMessageToWX.Req.WXSceneSession
    ) {
        val wxSdkVersion = wxApi?.getWXAppSupportAPI() ?: 0
        // Both conditions must hold: the installed WeChat's supported API level must be at least
        // this value, and the system must be Android N or later. Before init, wxApi is null, the
        // level reads as 0 and sharing is refused.
        val isNewShare = wxSdkVersion >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        if (!isNewShare) {
            callShareMessageListener(-1, "微信版本或系统版本过低，不支持FileProvider方式分享图片")
            return
        }

        val imagePath = File(filePath)
        if (!imagePath.exists()) {
            callShareMessageListener(-1, "media resource not found")
            return
        }

        // Take a file of no more than 10M
        if (imagePath.length() > 10 * 1024 * 1024) {
            callShareMessageListener(-1, StringUtils.getString(R.string.tip_size_over_10m))
            return
        }

        // The file must lie under a path configured for this authority, otherwise FileProvider
        // throws IllegalArgumentException.
        val fileFromAndroidQ = FileProvider.getUriForFile(context, authorities, imagePath)
        // The grant lets the WeChat package read the content uri. The image object then carries
        // the uri string instead of a file system path.
        context.grantUriPermission("com.tencent.mm", fileFromAndroidQ, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val bitmap = BitmapFactory.decodeFile(filePath)
        val imageObject = WXImageObject().apply {
            this.imagePath = fileFromAndroidQ.toString()
        }

        val msg = WXMediaMessage(imageObject)
        if (title != null) {
            msg.title = title
        }
        if (description != null) {
            msg.description = description
        }

        msg.thumbData = bitmap.compressBitmapBytes(150, 150, true)
        share(msg, scene, buildTransaction("image"))
    }

    /**
     * Share picture data
     */
    fun shareImage(
        fileSource: ByteArray,
        title: String? = null,
        description: String? = null,
        scene: Int = SendMessageToWX.Req.WXSceneSession
    ) {
        // The byte array variant has no existence check, only the same 10485760 byte limit.
        if (fileSource.size > 10 * 1024 * 1024) {
            callShareMessageListener(-1, StringUtils.getString(R.string.tip_size_over_10m))
            return
        }

        val bitmap = BitmapFactory.decodeByteArray(fileSource, 0, fileSource.size)
        val imageObject = WXImageObject().apply {
            // The raw bytes are sent as image data rather than as a path.
            imageData = fileSource
        }

        val msg = WXMediaMessage(imageObject).apply {
            if (title != null) {
                this.title = title
            }
            if (description != null) {
                this.description = description
            }
            thumbData = bitmap.compressBitmapBytes(150, 150, true)
        }

        share(msg, scene, buildTransaction("image"))
    }

    // ---------------Authorized logins using two-dimensional codes------------------------------------

    /**
     * Callback Authorized Result Method
     */
    fun callAuthorizeListener(authorize: AuthorizeEntity) {
        // Iteration runs over a copy of the list, so a listener may register or unregister
        // authorize listeners from inside its callback.
        mAuthorizeListeners.toList().forEach {
            if (authorize.isAuthorizeSuccess) {
                it.authorizeSuccess(authorize)
            } else {
                // A null error string is passed on as an empty string.
                it.authorizeFail(authorize.errCode, authorize.errStr ?: "")
            }
        }
    }

    /**
     * Callback Sharing Structure Method
     */
    fun callShareMessageListener(errCode: Int, errMsg: String?) {
        // This is a plain list iterated directly, so share listeners must not change the list from
        // inside their callbacks.
        mShareMessageListeners.forEach {
            if (errCode == 0) {
                it.shareMessageSuccess()
            } else {
                it.shareMessageFail(errCode, errMsg ?: "")
            }
        }
    }

    /**
     * Callback Payment Result Method
     *
     * @param payment Payment Results
     */
    fun callPaymentListener(payment: PaymentEntity) {
        mPaymentListeners.forEach {
            // Iteration runs over a snapshot of the list. This check skips a listener that an
            // earlier callback in the same dispatch unregistered, and the catch keeps one failing
            // listener from stopping the rest.
            if (mPaymentListeners.contains(it)) {
                try {
                    it.onPayResult(payment)
                } catch (e: Exception) {
                    Timber.e(e, "微信支付监听回调失败")
                }
            }
        }
    }

    /**
     * QR code authorization login
     */
    fun authorizeQrCode(appId: String, scope: String, nonceStr: String, timestamp: String, signature: String) {

        val oauth = DiffDevOAuthFactory.getDiffDevOAuth()
        // The callback is created only once
        if (mOAuthListener == null) {
            mOAuthListener = object : OAuthListener {
                override fun onAuthFinish(errorCode: OAuthErrCode, authCode: String?) {
                    if (mAuthorizeListeners.isNotEmpty()) {
                        mAuthorizeListeners.toList().forEach {
                            if (errorCode.code == 0) {
                                it.authorizeSuccess(AuthorizeEntity(authCode, 0, 0, errStr = "SUCCESS"))
                            } else {
                                // User is not asked to allow login or login failure
                                it.authorizeFail(errorCode.code, "Get authorize code error")
                            }
                        }
                    }
                }

                override fun onAuthGotQrcode(session: String?, imageData: ByteArray?) {
                    if (mAuthorizeListeners.isNotEmpty()) {
                        mAuthorizeListeners.forEach {
                            it.authorizeQrCode(session, imageData)
                        }
                    }
                }

                override fun onQrcodeScanned() {
                    if (mAuthorizeListeners.isNotEmpty()) {
                        mAuthorizeListeners.forEach {
                            it.authorizing()
                        }
                    }
                }
            }
        } else {
            // If it has been created, remove and then add (to prevent duplication)
            oauth.removeListener(mOAuthListener)
        }

        // Detach the previous authorization before starting a new one
        oauth.detach()
        // The listener was removed from the previous session and that session detached first, so
        // one auth call never delivers events twice.
        oauth.auth(appId, scope, nonceStr, timestamp, signature, mOAuthListener)
    }

    /**
     * Whether the payment listener is registered
     */
    fun hasPaymentListener(listener: IWeChatPaymentListener): Boolean {
        return mPaymentListeners.contains(listener)
    }

    fun isWeChatInstall(): Boolean {
        // This returns false before init, since wxApi is still null.
        return wxApi?.isWXAppInstalled ?: false
    }

    //<editor-fold desc="registerListener|">

    /**
     * Register WeChat authorization state change listener, it is necessary to register once for an authorization action, and one authorization action corresponds to a listener
     */
    fun registerAuthorizeListener(listener: IWeChatAuthorizeListener) {
        // Duplicates are allowed, so a listener added twice is called twice per event. Payment
        // listeners use addIfAbsent instead.
        mAuthorizeListeners.add(listener)
    }

    /**
     * Register WeChat Payment Status Notification Monitor
     */
    fun registerPaymentListener(listener: IWeChatPaymentListener) {
        // Adding an already registered listener has no effect.
        mPaymentListeners.addIfAbsent(listener)
    }

    /**
     * Register WeChat Share State Change Listener Monitor
     */
    fun registerShareMessageListener(listener: IWeChatShareMessageListener) {
        mShareMessageListeners.add(listener)
    }

    /**
     * Register to WeChat callback and interceptor
     */
    fun registerWxCallbackInterceptor(interceptor: WxCallbackInterceptor?) {
        // Only one interceptor is kept. A new one replaces the old, and null clears it.
        mWxCallbackInterceptor = interceptor
    }

    /**
     * Cancel registration of WeChat authorization status change listener
     * 1. Multiple listeners can be registered to handle logic differences. For example, after opening a web page and authorizing it in one listener, close all the current web page processes in the other
     * 2. It is convenient for management and reduces the pressure of one listener. It is recommended to register a listener once it is used up and release it
     * 3. Whenever you start the login of WeChat, a new listener represents different authorization actions
     */
    fun unregisterAuthorizeListener(listener: IWeChatAuthorizeListener) {
        mAuthorizeListeners.remove(listener)
    }

    /**
     * Cancel registration of WeChat Payment State Notification Changes listeners
     */
    fun unregisterPaymentListener(listener: IWeChatPaymentListener) {
        mPaymentListeners.remove(listener)
    }

    /**
     * Cancel registration of WeChat Sharing Status Change Listening
     */
    fun unregisterShareMessageListener(listener: IWeChatShareMessageListener) {
        mShareMessageListeners.remove(listener)
    }

    //</editor-fold>

    companion object {
        /**
         * Scope
         * SCOPE_USER_INFO: snsapi_userinfo
         */
        const val SCOPE_USER_INFO = "snsapi_userinfo"

        /**
         * State
         * STATE_NONE: none
         */
        const val STATE_NONE = "none"

        /**
         * Miniprogram type
         * TYPE_RELEASE: 0——Production Mode
         * TYPE_TEST: 1--Test Version
         * TYPE_PREVIEW: 2——Experience version
         */
        const val TYPE_RELEASE = 0
        const val TYPE_TEST = 1
        const val TYPE_PREVIEW = 2

        const val SHARE_TO_SESSION = 0
        const val SHARE_TO_TIME_LINE = 1
        const val SHARE_TO_FAVORITE = 2

        /**
         * Synchronized lazy creation yields one instance even when first accessed from several
         * threads at once.
         */
        private val mInstance: WeChatHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WeChatHelper() }

        /**
         * Singleton instance
         */
        @JvmStatic
        fun getInstance(): WeChatHelper = mInstance
    }
}
