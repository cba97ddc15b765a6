/*
 * Runs one WeChat Pay request through SDK checks, an optional interceptor and sending, and ends it
 * at most once. The finished and sent flags are shared by startRequest, the interceptor's proceed
 * callback, send and complete, so each step rechecks ensureAvailable. finish removes the payment
 * from the handler before any reply.
 */
package com.jaltetro.biz.wechat.payment

import com.jaltetro.biz.wechat.WeChatHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

 class WechatPayment(
    val wechatPayHandler: WechatPayHandler,
    val payReq: PayReq,
    val wechatPayRequest: WechatPayRequest
) {
    /**
     * Flips to true once in finish; any later finish call returns immediately.
     */
    private val finished = AtomicBoolean(false)
    /**
     * Set just before the listener is registered; complete ignores results until then.
     */
    private val sent = AtomicBoolean(false)

    /**
     * An unavailable handler ends the payment silently, without a reply.
     */
    private fun ensureAvailable(): Boolean {
        if (isFinished()) return false
        if (!wechatPayHandler.isAvailable()) {
            destroyRequest()
            return false
        }
        return true
    }

    /**
     * PaymentUnavailable keeps its own message; any other exception gets the generic text, both
     * with code -1.
     */
    private fun failSdk(exception: Exception) {
        val message = when (exception) {
            is PaymentUnavailable -> exception.message
            else -> "微信支付 SDK 不可用"
        }
        finish(PaymentEntity(-1, message ?: ""))
    }

    private fun finish(entity: PaymentEntity?) {
        if (finished.getAndSet(true)) return
        wechatPayHandler.removePayment(this)
        // A null entity, as from destroy, notifies no listener.
        entity ?: return
        wechatPayHandler.reply(wechatPayRequest, entity)
    }

    private fun send() {
        if (!ensureAvailable()) {
            Timber.w("WechatPayment.send,微信支付已销毁")
            return
        }

        val api = try {
            wechatPayHandler.checkedApi(payReq)
        } catch (e: Exception) {
            failSdk(e)
            return
        }

        // Rechecked after each handler call, since the payment may have been finished or the
        // handler made unavailable in the meantime.
        if (!ensureAvailable()) {
            return
        }

        sent.set(true)
        wechatPayHandler.registerPaymentListener()
        if (!ensureAvailable()) {
            return
        }

        try {
            Timber.e("WechatPayment.send,发送支付请求,prepayId=${payReq.prepayId},appId=${payReq.appId}")
            // A false return and an exception both end the payment with code -1.
            if (!api.sendReq(payReq)) {
                finish(PaymentEntity(-1, "发起微信支付失败"))
            }
        } catch (e: Exception) {
            finish(PaymentEntity(-1, "发起微信支付失败"))
        }
    }

    private fun startRequestSendOnce(sendRequested: AtomicBoolean) {
        if (!ensureAvailable()) {
            return
        }
        // 拦截器可能异步放行，只发送一次
        if (sendRequested.compareAndSet(false, true)) {
            send()
        }
    }

    internal fun complete(result: PaymentEntity) {
        if (!isStarted()) return
        finish(result)
    }

    fun destroy() {
        destroyRequest()
    }

    internal fun destroyRequest() {
        finish(null)
    }

    internal fun isFinished(): Boolean = finished.get()

    internal fun isStarted(): Boolean = !isFinished() && sent.get()

    fun start() {
        wechatPayHandler.startPayment(this)
    }

    internal fun startRequest() {
        if (!ensureAvailable()) {
            Timber.w("WechatPayment.startRequest,微信支付已销毁")
            return
        }

        // Validated before the interceptor runs, so an unusable SDK fails without consulting it.
        try {
            wechatPayHandler.checkedApi(payReq)
        } catch (e: Exception) {
            failSdk(e)
            return
        }

        val interceptCompleted = AtomicBoolean(false)
        val proceedRequested = AtomicBoolean(false)
        val sendRequested = AtomicBoolean(false)
        // A true result from the interceptor means it takes over; false, null or no interceptor
        // sends at once. Example: returning true and calling proceed later skips the send below,
        // and the callback sends instead.
        val defaultSend = try {
            wechatPayRequest.wechatPayIntercept?.intercept(WechatPayInterceptData(
                wechatPayRequest,
                WechatPayInterceptPhase.PayBefore,
                {
                    if (ensureAvailable()) {
                        proceedRequested.set(true)
                        // A proceed call made inside intercept only records the request; the check
                        // after intercept returns does the send.
                        if (interceptCompleted.get()) {
                            startRequestSendOnce(sendRequested)
                        }
                    } else {
                        Timber.w("WechatPayment.startRequest#PayIntercept,微信支付已销毁")
                    }
                }
            ))?.not() ?: true
        } catch (e: Exception) {
            finish(PaymentEntity(-1, "支付拦截处理失败"))
            return
        }
        // From here on, a proceed call sends by itself.
        interceptCompleted.set(true)

        if (!defaultSend && !proceedRequested.get()) {
            return
        }

        startRequestSendOnce(sendRequested)
    }

    companion object {
        @Throws(PaymentUnavailable::class)
        fun checkedApi(payReq: PayReq): IWXAPI {
            val helper = WeChatHelper.getInstance()
            val api = helper.getWxPayApi()
            // Checks run in order: setup, appId match, WeChat installed; the message of the first
            // failing check is thrown.
            if (api == null || helper.wechatPayAppId.isBlank()) {
                throw PaymentUnavailable("微信支付 SDK 未初始化")
            }
            if (payReq.appId != helper.wechatPayAppId) {
                throw PaymentUnavailable("支付 appId 与当前应用不匹配")
            }
            if (!helper.isWeChatInstall()) {
                throw PaymentUnavailable("未安装微信")
            }
            return api
        }
    }
}
