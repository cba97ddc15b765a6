/*
 * Exposes native Android features to the Cocos game layer through BridgeApi: dialogs, video and
 * PDF playback, WeChat sharing, permissions, login and logout, push hand-off and analytics. Every
 * @ApiEndpoint method returns an Observable of a JSON response string built with responseSuccess,
 * responseError or responseErrorParams. Most endpoints do their work synchronously and answer
 * through Observable.just. A few use Observable.create and emit later from a UI, screenshot or
 * share callback. shootExpressionBook emits nothing on success; its answer goes out through
 * responsePhotographCallback, using the reqSn it stored. The companion object holds process-wide
 * flags and the pending photo callback id, which several endpoints and outside callers read and
 * write.
 */
package com.jaltetro.bridge.calculate

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.SurfaceView
import android.webkit.CookieManager
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ReflectUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.sysaro.push.core.external.JoJoPush
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.bridge.annotation.ApiData
import com.jaltetro.bridge.annotation.ApiEndpoint
import com.jaltetro.bridge.annotation.ApiPath
import com.jaltetro.bridge.annotation.ApiReqSn
import com.jaltetro.bridge.api.BridgeApi
import com.jaltetro.bridge.core.ktx.cocosBridgeResponse
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseErrorParams
import com.jaltetro.bridge.core.ktx.responseSuccess
import com.jaltetro.bridge.core.ktx.toJSONObject
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.sensors.SensorsHelper
import com.jaltetro.nativeapp.common.network.NetworkManager
import com.jaltetro.nativeapp.common.video.VideoPlayActivity
import com.jaltetro.nativeapp.common.video.VideoPlayArgs
import com.jaltetro.nativeapp.feature.camera.CameraFragment
import com.jaltetro.nativeapp.feature.camera.CameraResultBean
import com.jaltetro.nativeapp.feature.camera.CameraShareFragment
import com.jaltetro.nativeapp.feature.login.LoginActivity
import com.jaltetro.nativeapp.feature.main.ThemeSaleQrCodeDialogFragment
import com.jaltetro.nativeapp.feature.pdfpreview.PdfArgs
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewFragment
import com.jaltetro.nativeapp.feature.push.PushHelper
import com.jaltetro.nativeapp.feature.screenshot.ScreenShotHelper
import com.jaltetro.nativeapp.util.AppActivityUtils
import com.jaltetro.nativeapp.util.OnlineServiceHelper
import com.jaltetro.nativeapp.util.SettingUtils
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

/**
 * 申算系统接口
 */
@ApiPath(path = "jojo://com.jaltetro.bridge.calculate.CalculateGameHandler")
@Keep
class CalculateGameHandler : BridgeApi() {

    /**
     * Coroutine scope on the main dispatcher, created on first use by handScreenshot or
     * trackUserLogin, so the work they launch starts on the main thread.
     */
    private val mainScope by lazy { MainScope() }

    /**
     * 主题售卖二维码
     */
    @ApiEndpoint
    fun displayThemeSaleQrCode(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：打开主题售卖的二维码显示    $params    $reqSn")
        // optString returns an empty string when "url" is absent, so the dialog is still built in
        // that case, with an empty url.
        val wechatQrCodeUrl = JSONObject(params).optString("url")
        // The response is emitted only after the dialog has been shown, so the caller learns
        // whether it actually appeared.
        return Observable.create<String> { emitter ->
            val topActivity = ActivityUtils.getTopActivity()
            // showing a DialogFragment needs a supportFragmentManager, so only an
            // AppCompatActivity on top can display the QR code.
            if (topActivity is AppCompatActivity) {
                // subscribeOn puts the emitter on an io thread; launching on the activity's
                // lifecycleScope moves the fragment transaction onto the main thread.
                topActivity.lifecycleScope.launch {
                    val themeSaleQrCodeDialogFragment = ThemeSaleQrCodeDialogFragment.newInstance(wechatQrCodeUrl)
                    themeSaleQrCodeDialogFragment.show(topActivity.supportFragmentManager, ThemeSaleQrCodeDialogFragment::class.simpleName)
                    emitter.onNext(responseSuccess(mapOf("displayResult" to true)))
                    emitter.onComplete()
                }
            } else {
                // Without a suitable activity, this still reports success, with displayResult
                // false, so the caller can tell "not shown" apart from a request error.
                emitter.onNext(responseSuccess(mapOf("displayResult" to false)))
                emitter.onComplete()
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Saves the bitmap to a file, shares it to WeChat in the given scene and completes the emitter
     * exactly once on each path: empty path, share success (code 200) or share failure with its
     * message.
     */
    private fun handScreenshot(bitmap: Bitmap, emitter: ObservableEmitter<String>, scene: Int) {
        mainScope.launch {
            // Writing the image file is moved to the IO dispatcher; the rest of the coroutine
            // resumes on the main scope.
            val imgPath = withContext(Dispatchers.IO) {
                ScreenShotHelper.screenshotFilePath(bitmap)
            }
            // An empty or null path means the screenshot could not be saved, so the call ends with
            // a parameter error and no share is attempted; this check is what makes the later
            // imgPath!! hold.
            if (TextUtils.isEmpty(imgPath)) {
                emitter.onNext(responseErrorParams("share image filePath"))
                emitter.onComplete()
            } else {
                WechatApiHelper.shareImage(
                    filePath = imgPath!!,
                    title = "",
                    description = "",
                    scene = scene
                ) { code, msg ->
                    if (code == 200) {
                        // Only code 200 from the share callback counts as success; any other code
                        // passes its msg back through responseError.
                        emitter.onNext(responseSuccess(Any()))
                        emitter.onComplete()
                    } else {
                        emitter.onNext(responseError(msg))
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    @ApiEndpoint
    fun exitApp(): Observable<String> {
        Timber.e("==>> Cocos --> Android：杀死应用程序")
        // The app is told to exit before the success response is built, so whether the caller ever
        // receives it depends on how fast the exit takes effect.
        AppUtils.exitApp()
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun gameEngineInitialized(): Observable<String> {
        Timber.e("==>> Cocos --> Android：Cocos引擎初始化完成")
        // Sets the companion flag read by getCocosInitialized, then raises the OnNativeInitialized
        // event through CalculateCameCaller.
        mCocosInitialized = true
        CalculateCameCaller.instance().invokeEvent("OnNativeInitialized")
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * @description 获取AB分组标签
     */
    @ApiEndpoint
    fun getABTagNumber(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：getABTagNumber params:$params  reqSn:$reqSn")
        // Returns the cached value from UserCache.getAbTag() under the key ABTag.
        return Observable.just(responseSuccess(mapOf("ABTag" to UserCache.getAbTag())))
    }


    /**
     * @description 获取app 各种key
     */
    @ApiEndpoint
    fun getAPPVariousKeys(): Observable<String> {
        Timber.e("==>> Cocos -->getAPPVariousKeys")
        return Observable.just(
            responseSuccess(AppKeyBean())
        )
    }

    /**
     * @description 获取审核模式
     */
    @ApiEndpoint
    fun getCheckMode(): Observable<String> {
        Timber.e("==>> Cocos --> Android：获取审核模式")
        return Observable.just(responseSuccess(mapOf("isCheckMode" to false)))
    }


    /**
     * 获取系统权限的状态，是否已授权
     */
    @ApiEndpoint
    fun getSystemPermissionAuthorizedWithType(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：getSystemPermissionAuthorizedWithType params:$params  reqSn:$reqSn")
        // A params string that cannot be turned into a JSON object ends the call with a
        // permissionType parameter error.
        val permissionTypeParams = params.toJSONObject()
            ?: return Observable.just(responseErrorParams("permissionType"))
        // optInt yields 0 when the key is missing, so a request without permissionType is answered
        // as a camera check.
        val permissionType = permissionTypeParams.optInt("permissionType")
        // 0：相机，2：麦克风，3：通知
        val isAuthorized = when (permissionType) {
            // Answers with 1 or 0 rather than a boolean; for example {"permissionType":3} gives 1
            // when notifications are enabled, and an unlisted type such as 1 always gives 0.
            0 -> if (PermissionUtils.isGranted("CAMERA")) 1 else 0
            2 -> if (PermissionUtils.isGranted("MICROPHONE")) 1 else 0
            3 -> if (NotificationUtils.areNotificationsEnabled()) 1 else 0
            else -> 0
        }
        return Observable.just(responseSuccess(mapOf("isAuthorized" to isAuthorized)))
    }


    /**
     * 获取用户信息
     */
    @ApiEndpoint
    fun getUserInfo(): Observable<String> {
        Timber.e("getUserInfo")
        // Delegates to the companion's getUserInfoStr so static callers get the same response
        // format.
        return getUserInfoStr()
    }


    /**
     * 处理app 冷启动时，没有及时处理的推送消息，Native在收到推送时，需要保存一下推送的参数，以便App启动后使用
     */
    @ApiEndpoint
    fun handlePushMessageWhenAppRestart(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：handlePushMessageWhenAppRestart params:$params  reqSn:$reqSn")
        // Any push payload saved at cold start is dispatched now; with none saved, nothing is
        // dispatched.
        PushHelper.getPushData()?.apply {
            PushHelper.dealPushEvent(this.params)
        }
        // Called after the dispatch on every path, whether or not a payload was found.
        PushHelper.putPushData()
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun isNativeInited(): Observable<String> {
        Timber.e("==>> Cocos --> Android：获取原生端是否初始化完成")
        // Reports the flag set by setNativeInitialized as 1 or 0; it stays 0 until that method has
        // run in this process.
        return Observable.just(responseSuccess(mapOf("isNativeInited" to if (mNativeInitialized) 1 else 0)))
    }


    /**
     * 是否安装微信
     */
    @ApiEndpoint
    fun isWechatInstall(): Observable<String> {
        Timber.e("==>> Cocos --> Android：判断微信是否安装")
        return Observable.just(responseSuccess(mapOf("isWechatInstalled" to AccountCoreManager.me.isWeChatInstalled())))
    }

    /**
     * 登录启动类型，是否启用新登录
     */
    @ApiEndpoint
    fun loginLaunchType(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：获取登录启动方式  params:$params  reqSn:$reqSn")
        val paramsBean = params.toJSONObject()
        // Null or unparsable params, or a missing key, leave the new-login flag false;
        // newLoginEnable() later returns this stored value.
        mNewLoginEnable = paramsBean?.optBoolean("newLoginEnable") ?: false
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 跳转到登录界面
     */
    @ApiEndpoint
    fun logoutAndShowLoginView(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：打开登录页面    $params    $reqSn")
        // Clears the session (push binding, tokens, user cache, cookies) before the login screen
        // opens.
        logout()
        // isShowVisitorButton defaults to true when absent; its negation is what
        // LoginActivity.starter receives.
        val isShowVisitorButton = JSONObject(params).optBoolean("isShowVisitorButton", true)
        // Started from the application context rather than the top activity.
        LoginActivity.starter(Utils.getApp(), !isShowVisitorButton, true)
        return Observable.just(responseSuccess(mapOf("result" to true)))
    }

    /**
     * 打开客服
     */
    @ApiEndpoint
    fun openCustomerService(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：openCustomerService params:$params  reqSn:$reqSn")
        OnlineServiceHelper.openCustomService()
        return Observable.just(responseSuccess(mapOf("result" to true)))
    }

    /**
     * 打开系统设置页面
     */
    @ApiEndpoint
    fun openSystemSettingPage(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：openSystemSettingPage params:$params  reqSn:$reqSn")
        SettingUtils.openAppSetting()
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * PDF预览弹窗
     */
    @ApiEndpoint
    fun pdfPreview(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：PDF预览  params:$params  reqSn:$reqSn")
        // Empty params and JSON that Gson fails to parse both end up as null, which the next check
        // turns into a pdf params error.
        val pdfParamsBean: PdfArgs? = if (TextUtils.isEmpty(params)) {
            null
        } else {
            try {
                GsonUtils.fromJson(params, PdfArgs::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // The elvis return makes pdfParamsBean non-null for every line below.
        pdfParamsBean ?: return Observable.just(responseErrorParams("pdf params"))
        // A path is required, while title, description, grade and the official-account fields are
        // passed through as parsed.
        if (pdfParamsBean.pdfFilePath == null) {
            return Observable.just(responseErrorParams("pdfFilePath"))
        }
        // With no top activity, or one that isn't an AppCompatActivity, nothing is shown, yet the
        // method still answers success.
        ActivityUtils.getTopActivity()?.let {
            if (it is AppCompatActivity) {
                val pdfPreviewFragment = PdfPreviewFragment.newInstance(
                    filePath = pdfParamsBean.pdfFilePath,
                    title = pdfParamsBean.pdfTitle,
                    desc = pdfParamsBean.pdfDescribe,
                    grade = pdfParamsBean.pdfGrade,
                    params = params,
                    isVip = pdfParamsBean.isVip,
                    needFollowGzh = pdfParamsBean.needFollowGZH,
                    args = pdfParamsBean.GZHConfig
                )
                pdfPreviewFragment.show(it.supportFragmentManager, "PdfPreviewFragment")
            }
        }
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 权限授权管理
     */
    @ApiEndpoint
    fun permissionSettings(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：权限授权管理 params:$params  reqSn:$reqSn")
        JoJoPermissionManager.show()
        return Observable.just(responseSuccess(Any()))
    }


    /**
     * 播放视频
     */
    @ApiEndpoint
    fun playVideo(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：播放视频  params:$params  reqSn:$reqSn")
        // Same parsing rule as pdfPreview: empty or unparsable params yield null, which ends in a
        // parameter error.
        val args: VideoPlayArgs? = when {
            TextUtils.isEmpty(params) -> {
                null
            }
            else -> {
                try {
                    GsonUtils.fromJson(params, VideoPlayArgs::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
        args ?: return Observable.just(responseErrorParams())
        // url is required; args.url!! further down relies on this null check.
        if (args.url == null) {
            return Observable.just(responseErrorParams("url"))
        }
        ActivityUtils.getTopActivity()?.let {
            // Maps the requested orientation code to the value passed to VideoPlayActivity: 0
            // becomes 10, 1 stays 1, and any other value, missing ones included, becomes 6.
            val orientation = when (args.orientation) {
                0 -> 10
                1 -> 1
                else -> 6
            }
            // hiddenControls equal to 1 gives playType false; 0, a missing value or any other
            // number gives true.
            val playType = if (args.hiddenControls == 1) false else true
            VideoPlayActivity.start(it, args.url!!, orientation, playType, args.endType)
        }
        // Success is returned even when no top activity existed and the player never started.
        return Observable.just(responseSuccess(Any()))
    }


    /**
     * 撤回隐私政策授权
     */
    @ApiEndpoint
    fun revokePrivacyPolicyAuthorization(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：撤回隐私政策授权 params:$params  reqSn:$reqSn")
        /**
         * 缓存清空，用户信息清空，删除所有cookie
         */
        CacheUtils.cacheAgree(false)
        // Runs after the agreement flag is cleared: user info is wiped, the privacy agreement is
        // rejected, then logout removes tokens, cache and cookies.
        UserInfoProviderProtocol.wipeOut()
        JPrivacyAgreement.reject()
        logout()
        // The exit runs 500 ms later on a Timer thread, so the success response below is returned
        // before the process exits.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                AppUtils.exitApp()
            }
        }, 500)
        return Observable.just(responseSuccess(Any()))
    }


    /**
     * 屏幕截图分享到微信
     */
    @ApiEndpoint
    fun screenshotToWechat(
        @ApiData params: String,
        @ApiReqSn reqSn: String
    ): Observable<String> {
        Timber.e("==>> Cocos --> Android：屏幕截图分享到微信  params:$params  reqSn:$reqSn")
        // Null or invalid params and a missing key all give scene 0, which is then passed to
        // WechatApiHelper.shareImage.
        val paramsJSON = params.toJSONObject()
        val scene = paramsJSON?.optInt("scene") ?: 0
        // Completion is deferred: the emitter is handed to the screenshot callback and then to
        // handScreenshot, which emits after the share result arrives.
        return Observable.create<String> { emitter ->
            val surfaceView =
                ReflectUtils.reflect(ActivityUtils.getTopActivity()).method("getSurfaceView")
                    .get<SurfaceView?>()
            // getSurfaceView is called by reflection on whatever activity is on top; if it yields
            // null, the request ends with that error text.
            if (surfaceView == null) {
                emitter.onNext(responseErrorParams("getSurfaceView is null"))
                emitter.onComplete()
            } else {
                ScreenShotHelper.screenshot(surfaceView) { bitmap, errorMsg ->
                    if (bitmap == null) {
                        // A null bitmap ends the call with the helper's error message, or
                        // "screenshot bitmap" when the helper gave none.
                        emitter.onNext(
                            responseErrorParams(
                                errorMsg
                                    ?: "screenshot bitmap"
                            )
                        )
                        emitter.onComplete()
                        return@screenshot
                    }
                    // From here the emitter belongs to handScreenshot, which completes it on every
                    // path.
                    handScreenshot(bitmap, emitter, scene)
                }

            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *分享图片到微信
     */
    @ApiEndpoint
    fun shareImageToWeChat(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：打开图片分享    $params    $reqSn")
        // Any failure here only shows a toast; the bridge response is success in every case.
        val activity = ActivityUtils.getTopActivity()
        if (activity is AppCompatActivity) {
            val filePath = JSONObject(params).optString("mediaPath")
            if (!TextUtils.isEmpty(filePath)) {
                val cameraShareFragment = CameraShareFragment.newInstance(
                    filePath,
                )
                cameraShareFragment.show(
                    activity.supportFragmentManager,
                    CameraShareFragment::class.java.simpleName
                )
            } else {
                Toast.toastShort("分享图片不存在")
            }
        } else {
            Toast.toastShort("分享图片不存在")
        }
        return Observable.just(responseSuccess(Any()))
    }

    /**
     * 打开拍照判题
     */
    @ApiEndpoint
    fun shootExpressionBook(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：打开拍照判题    $params    $reqSn")
        // On a granted permission with a camera shown, this Observable emits nothing; the answer
        // is sent later by responsePhotographCallback under the reqSn stored in
        // mPhotographCallbackId.
        return Observable.create<String> { emitter ->
            JoJoPermissionManager.request(
                "practice_assistant",
                listOf(Permission.Camera)
            ) { isSuccess ->
                if (isSuccess) {
                    // Unlike the other endpoints, this one looks up the top activity through
                    // AppActivityUtils.getTopActivityWithoutShortLived.
                    val activity = AppActivityUtils.getTopActivityWithoutShortLived()
                    if (activity is AppCompatActivity) {
                        // The stored reqSn is overwritten by each call, so a newer request
                        // replaces any pending one and only the latest receives the photo result.
                        mPhotographCallbackId = reqSn
                        val cameraFragment = CameraFragment.newInstance()
                        // The tag CameraFragment is the one shootExpressionBookDismiss searches
                        // for.
                        cameraFragment.show(activity.supportFragmentManager, "CameraFragment")
                    } else {
                        Toast.toastShort("相机权限被禁用，请前往‘设置’允许${AppUtils.getAppName()}使用相机。")
                        emitter.onNext(responseError("相机权限被禁用"))
                        emitter.onComplete()
                    }
                } else {
                    emitter.onNext(responseError("相机权限被禁用"))
                    emitter.onComplete()
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
    }

    @ApiEndpoint
    fun shootExpressionBookDismiss(): Observable<String> {
        Timber.e("==>> Cocos --> Android：关闭拍照判题")
        val activity = ActivityUtils.getTopActivity()
        if (activity is AppCompatActivity) {
            // Looks up the fragment by the same tag used in shootExpressionBook; if it is absent,
            // nothing happens and success is still returned.
            if (activity.supportFragmentManager.findFragmentByTag("CameraFragment") != null) {
                val cameraFragment =
                    activity.supportFragmentManager.findFragmentByTag("CameraFragment") as CameraFragment
                cameraFragment.dismiss()
            }
        }
        return Observable.just(responseSuccess(Any()))
    }

    @ApiEndpoint
    fun trackUserLogin(@ApiData params: String, @ApiReqSn reqSn: String): Observable<String> {
        Timber.e("==>> Cocos --> Android：trackUserLogin params:$params  reqSn:$reqSn")
        // Tracking happens only for a logged-in user; the response below is result true either
        // way.
        if (UserCache.isUserLogin()) {
            mainScope.launch {
                val propertiesParams = params.toJSONObject()
                // With a null user id the coroutine returns early and no login event is sent.
                SensorsHelper.login(UserCache.getUserId() ?: return@launch) {
                    // 将传入的属性拷贝到登录事件的属性中
                    propertiesParams?.keys()?.let { keys ->
                        for (key in keys) {
                            // Each top-level key of the incoming JSON is copied as it stands into
                            // the properties object that SensorsHelper.login passes to this block.
                            it.put(key, propertiesParams[key])
                        }
                    }
                }
            }
        }
        // Returned at once, without waiting for the launched tracking coroutine.
        return Observable.just(responseSuccess(mapOf("result" to true)))
    }


    /**
     * State kept here is process-wide and shared by all handler instances and by static callers.
     */
    companion object {

        /**
         * Holds the reqSn of the pending camera request; shootExpressionBook sets it, and
         * responsePhotographCallback and releasePhotographCallback clear it.
         */
        internal var mPhotographCallbackId: String? = null
        /**
         * Set only by setNativeInitialized and read by isNativeInited.
         */
        private var mNativeInitialized = false
        private var isNotifyCocosInitialized = false
        /**
         * Set by gameEngineInitialized and exposed to Java through getCocosInitialized.
         */
        private var mCocosInitialized = false

        @JvmStatic
        fun getCocosInitialized(): Boolean {
            return mCocosInitialized
        }


        /**
         * Builds the response by hand as {"code":200,"message":"SUCCESS","data":{...}}, with the
         * cached user info object as data.
         */
        fun getUserInfoStr(): Observable<String> {
            Timber.e("getUserInfo")
            // When no user info is cached, "{}" is used, so data is an empty object rather than
            // null.
            val userInfo = JSONObject(UserCache.getUserInfoJson() ?: "{}")
            val jsonResp = JSONObject()
            jsonResp
                .putOpt("code", 200)
                .putOpt("message", "SUCCESS")
                .putOpt("data", userInfo)
            val response = jsonResp.toString()
            Timber.e("Bridge==>>  获取用户信息, $response")
            return Observable.just(response)
        }


        fun isNotifyCocosInitialized(): Boolean {
            return isNotifyCocosInitialized
        }

        @JvmStatic
        fun logout() {
            val userId = UserCache.getUserId()
            // Unbinding from push is skipped for a null, empty or "0" user id.
            if (!userId.isNullOrEmpty() && userId != "0") {
                // A RuntimeException from the push unbind is logged and swallowed so the token,
                // cache and cookie clearing below still runs.
                try {
                    JoJoPush.me.bindUserLogout(userId)
                } catch (e: RuntimeException) {
                    Timber.e(e)
                }
            }
            // Tokens are cleared in the network layer and in the config client before the user
            // cache is wiped.
            NetworkManager.updateUserToken(null)
            JoJoConfigClient.setUserToken(null)
            UserCache.clearUserCache()
            // Both session cookies and persistent cookies are removed; accepting cookies stays
            // enabled.
            CookieManager.getInstance()?.apply {
                setAcceptCookie(true)
                removeSessionCookie()
                removeAllCookie()
            }
        }

        /**
         * 获取是否使用新登录
         */
        private var mNewLoginEnable = false

        @JvmStatic
        fun newLoginEnable() = mNewLoginEnable

        fun releasePhotographCallback() {
            mPhotographCallbackId = null
        }

        /**
         * Sends the camera result to the stored request and then clears it, so a second call
         * without a new request sends nothing.
         */
        fun responsePhotographCallback(cameraResult: CameraResultBean) {
            Timber.e("执行了拍照回调  $mPhotographCallbackId")
            val photographResult = JsonObject()
            // code is always 1, and each field is added only when set; for example photoPath
            // "/a.jpg" with no QR content gives {"code":1,"photoPath":"/a.jpg"}.
            photographResult.addProperty("code", 1)
            cameraResult.photoPath?.apply {
                photographResult.addProperty("photoPath", this)
            }
            cameraResult.qrcodeContent?.apply {
                photographResult.addProperty("qrcodeContent", this)
            }
            Timber.e("执行了拍照回调  $photographResult")
            // The response goes out only while a request id is stored; it is addressed with that
            // id so the right Cocos request receives it.
            mPhotographCallbackId?.apply { cocosBridgeResponse(this, responseSuccess(photographResult)) }
            releasePhotographCallback()
        }

        /**
         * 标记原生端初始化完成
         */
        @JvmStatic
        fun setNativeInitialized() {
            mNativeInitialized = true
        }

        /**
         * 设置是否已通知Cocos初始化
         */
        fun setNotifyCocosInitialized(isNewData: Boolean) {
            isNotifyCocosInitialized = isNewData
        }
    }
}
