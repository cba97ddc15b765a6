/*
 * Exposes native actions to a web page's JavaScript bridge: each @JoJoJsMethod takes its arguments
 * by the names in @JoJoJsParameter and answers through a JoJoJsAsyncCallBack. getWechatApi and
 * launchMiniProgram fill a JoJoJsDataBean with status 200 or 603 and a message, then serialize it
 * with the shared Gson instance. They do this in a finally block, so the callback fires on success
 * and on every handled failure.
 */
package com.jaltetro.biz.webview.js

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent

import com.blankj.utilcode.util.d
import com.blankj.utilcode.util.l0
import com.google.gson.GsonBuilder
import com.jaltetro.biz.webview.utils.ManifestDataTool
import com.jaltetro.lib.webview.JoJoBridgeWebViewHelper
import com.jaltetro.lib.webview.JoJoJsAsyncCallBack
import com.jaltetro.lib.webview.JoJoJsInterface
import com.jaltetro.lib.webview.annotation.JoJoJsCallBack
import com.jaltetro.lib.webview.annotation.JoJoJsMethod
import com.jaltetro.lib.webview.annotation.JoJoJsParameter
import com.jaltetro.lib.webview.bean.JoJoJsDataBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class BaseJsInterface(val activity: Activity) : JoJoJsInterface {

    /**
     * With serializeNulls, bean fields left null are written as JSON null instead of being
     * dropped, so the page sees them as null rather than missing.
     */
    private val gson = GsonBuilder().serializeNulls().create()

    @JoJoJsMethod
    fun getWechatApi(@JoJoJsCallBack callBack: JoJoJsAsyncCallBack) {
        val beanResponse = JoJoJsDataBean()
        try {
            // An explicit ComponentName targets the launcher activity of the com.tencent.mm
            // package. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a Context that is not an
            // Activity.
            val intent = Intent(Intent.ACTION_MAIN)
            val cn = ComponentName(
                "com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI"
            )
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cn
            l0.a().startActivity(intent)
            beanResponse.status = 200
            beanResponse.msg = "success"
        } catch (e: ActivityNotFoundException) {
            beanResponse.status = 603
            beanResponse.msg = "打开微信发生异常"
        } finally {
            callBack.result(gson.toJson(beanResponse))
        }
    }

    @JoJoJsMethod
    fun launchMiniProgram(
        @JoJoJsParameter("userName") userName: String?,
        @JoJoJsParameter("path") path: String?,
        @JoJoJsParameter("miniProgramType") miniProgramType: Double,
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        val beanResponse = JoJoJsDataBean()
        try {
            // When d.i returns false for the package name, no SDK call is made and the reply is
            // 603 with its own message.
            if (d.i("com.tencent.mm")) {
                // The app id comes from the WECHAT_KEY manifest meta-data. If that entry is
                // absent, getMetadataValue returns null and that null is passed here.
                val wxApi = WXAPIFactory.createWXAPI(
                    l0.a(),
                    ManifestDataTool.getMetadataValue(ManifestDataTool.WECHAT_KEY)
                )
                // miniProgramType arrives as a Double, and toInt truncates it: 2.0 gives 2, 1.9
                // gives 1.
                val apiReq = WXLaunchMiniProgram.Req()
                // 填小程序原始id
                apiReq.userName = userName
                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                apiReq.path = path
                /*
                 * 可选打开 开发版，体验版和正式版
                 */
                apiReq.miniprogramType = miniProgramType.toInt()
                // The boolean from sendReq is not checked, so status 200 means the request was
                // handed to the SDK, not that the mini program opened.
                wxApi.sendReq(apiReq)
                beanResponse.status = 200
                beanResponse.msg = "success"
            } else {
                beanResponse.status = 603
                beanResponse.msg = "用户未安装微信"
            }
        } catch (e: Exception) {
            beanResponse.status = 603
            beanResponse.msg = "打开小程序发生异常"
        } finally {
            callBack.result(gson.toJson(beanResponse))
        }
    }

    @JoJoJsMethod
    fun test(
        @JoJoJsParameter("q") q: Double,
        @JoJoJsCallBack("joJoJsCallBack") callBack: JoJoJsAsyncCallBack
    ) {
        // A background thread waits 2000 ms, then delivers a fixed JSON string on the UI thread
        // through the activity. An interruption only prints the stack trace, and the callback is
        // never invoked.
        Thread {
            try {
                Thread.sleep(2000)
                activity.runOnUiThread {
                    callBack.result("{\"age\":\"100\"}")
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }

    @JoJoJsMethod
    fun nativeCallUnity(
        @JoJoJsParameter("originalData") originalData: String,
        @JoJoJsCallBack("joJoJsCallBack") callBack: JoJoJsAsyncCallBack
    ) {
        // Intentionally does nothing
    }

    override fun setJoJoBridgeWebViewHelper(helper: JoJoBridgeWebViewHelper) {
        super.setJoJoBridgeWebViewHelper(helper)
    }
}
