/*
 * Exposes app methods to web pages through the JoJo JS bridge. Each method receives named JS
 * parameters and answers through a JoJoJsAsyncCallBack. Replies are a JoJoJsDataBean serialized to
 * JSON, using status 200 for success. launchMiniProgram uses 603 for failure. appWeChatPay is the
 * exception: it forwards the order and the callback to WechatPayWrapper and sends no reply itself.
 */
package com.jaltetro.nativeapp.web

import androidx.annotation.Keep
import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.android.core.base.webview.JoJoJsInterface
import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.jaltetro.biz.wechat.WeChatHelper
import com.jaltetro.nativeapp.util.OpenUtils
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import timber.log.Timber

@Keep
class SimpleJsInterface : JoJoJsInterface {

    /**
     * Created on the first payment call and reused for later ones.
     */
    private val wechatPayWrapper: WechatPayWrapper by lazy {
        WechatPayWrapper()
    }

    /**
     * Adds the app's own WeChat pay appId to the order fields from the page, then passes the map
     * and the callback to wechatPayWrapper.start.
     */
    @JoJoJsMethod
    fun appWeChatPay(
        @JoJoJsParameter("partnerId") partnerId: String,
        @JoJoJsParameter("prepayId") prepayId: String,
        @JoJoJsParameter("packageValue") packageValue: String,
        @JoJoJsParameter("nonceStr") nonceStr: String,
        @JoJoJsParameter("timeStamp") timeStamp: String,
        @JoJoJsParameter("sign") sign: String,
        @JoJoJsCallBack("jojoJsCallBack") jojoJsCallBack: JoJoJsAsyncCallBack
    ) {
        //执行微信支付操作
        val data = mutableMapOf(
            "appId" to WeChatHelper.getInstance().wechatPayAppId,
            "partnerId" to partnerId,
            "prepayId" to prepayId,
            "packageValue" to packageValue,
            "nonceStr" to nonceStr,
            "timeStamp" to timeStamp,
            "sign" to sign
        )

        wechatPayWrapper.start(data, jojoJsCallBack)
    }

    @JoJoJsMethod
    fun appWeChatPayInfo(
        @JoJoJsCallBack("jojoJsCallBack") jojoJsCallBack: JoJoJsAsyncCallBack
    ) {
        // The appId is serialized on its own into a JSON string, which is then stored as the data
        // of the reply bean.
        val linkedHashMap = LinkedHashMap<String, String>()
        linkedHashMap["appId"] = WeChatHelper.getInstance().wechatPayAppId

        val dataBean = JoJoJsDataBean()
        dataBean.status = 200
        dataBean.setData(Gson().toJson(linkedHashMap))
        dataBean.msg = "success"
        val json = Gson().toJson(dataBean)
        jojoJsCallBack.result(json)

    }

    @JoJoJsMethod
    fun launchMiniProgram(
        @JoJoJsParameter("userName") userName: String?,  //小程序id
        @JoJoJsParameter("path") path: String?, //小程序页面路径
        @JoJoJsParameter("miniProgramType") miniProgramType: Double, //小程序版本类型
        @JoJoJsCallBack callBack: JoJoJsAsyncCallBack
    ) {
        // One bean is filled in on every path, and the finally block always sends it. The page
        // therefore gets exactly one reply, even after an exception.
        var dataBean = JoJoJsDataBean()
        try {
            // Checks for the WeChat package before any attempt to open the mini program.
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                // A null userName becomes an empty string. The Double type is truncated by toInt,
                // so 2.0 gives 2 and 1.9 gives 1.
                WechatApiHelper.openMiniProgram(userName ?: "", path, miniProgramType.toInt())
                dataBean = dataBean.apply {
                    status = 200
                    msg = "success"
                }
            } else {
                dataBean = dataBean.apply {
                    // Status 603 covers both a missing WeChat install and an exception. Only msg
                    // tells the two apart.
                    status = 603
                    msg = "用户未安装微信"
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            dataBean = dataBean.apply {
                status = 603
                msg = "打开小程序发生异常"
            }
        } finally {
            callBack.result(GsonUtils.toJson(dataBean))
        }
    }

    @JoJoJsMethod
    fun openOtherAppBySchemeUri(
        @JoJoJsParameter("appName") appName: String,
        @JoJoJsParameter("schemeUri") schemeUri: String, //要打开其他app的schemeUri串
        @JoJoJsCallBack("jojoJsCallBack") jojoJsCallBack: JoJoJsAsyncCallBack
    ) {

        OpenUtils.openAppBySchemeUri(appName, schemeUri)

        // Status 200 is sent whatever openAppBySchemeUri does, unless it throws, in which case no
        // reply is sent.
        val dataBean = JoJoJsDataBean()
        dataBean.status = 200
        dataBean.msg = "success"
        val json = Gson().toJson(dataBean)
        jojoJsCallBack.result(json)
    }
}
