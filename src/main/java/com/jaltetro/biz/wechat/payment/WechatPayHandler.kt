/*
 * Runs one WeChat payment session on the main thread. start checks the thread and the handler
 * state, drops earlier pending payments, observes the owner's lifecycle, parses the server
 * parameters into a PayReq and hands a new WechatPayment to startPayment. Pending payments sit in
 * a copy-on-write list. Results come in through a platform listener and go to reply, which
 * completes the last started payment and destroys every pending one. destroy can be called more
 * than once; it tears down the observer, the pending payments and the listener, after which start
 * and both reply methods do nothing.
 */
package com.jaltetro.biz.wechat.payment

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * All SDK and listener calls go through platform. Without an owner, no lifecycle events are
 * observed.
 */
class WechatPayHandler internal constructor(
    private val platform: WechatPayPlatform,
    owner: LifecycleOwner? = null
) {
    constructor(owner: LifecycleOwner? = null) : this(AndroidWechatPayPlatform, owner)

    private val lifecycle = owner?.lifecycle

    /**
     * These three flags make destroy, observing and listener registration idempotent.
     */
    private var destroyed = false

    private var listenerRegistered = false

    private var lifecycleObserved = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * reply and releasePendingWechatPaymentList loop over a toList snapshot, so removals made
     * during the loop do not change what is visited.
     */
    private val mPendingWechatPaymentList =
        CopyOnWriteArrayList<WechatPayment>()

    /**
     * Posted 1500 ms after ON_RESUME. If any payment is still pending by then, the user is treated
     * as having returned without a result, code -1003.
     */
    private val backToAppCheck = Runnable {
        if (!mPendingWechatPaymentList.isEmpty()) {
            reply(PaymentEntity(ERR_BACK_TO_APP_WITHOUT_RESULT, "返回app微信未支付", null))
        }
    }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Removing the callback first means repeated resumes restart the 1500 ms window
                // instead of stacking checks.
                mainHandler.removeCallbacks(backToAppCheck)
                if (mPendingWechatPaymentList.isNotEmpty()) {
                    mainHandler.postDelayed(
                        backToAppCheck,
                        BACK_TO_APP_CHECK_DELAY_MS
                    )
                }
            }
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> Unit
        }
    }

    private val mIWeChatPaymentListener = object : IWeChatPaymentListener {
        override fun onPayResult(paymentEntity: PaymentEntity) {
            reply(paymentEntity)
        }
    }

    /**
     * 销毁
     */
    fun destroy() {
        if (destroyed) {
            return
        }
        destroyed = true
        // The observer is removed first so that no new check gets posted. Releasing the payments
        // then cancels any check already posted, and the listener is unregistered last.
        unObserveLifecycle()
        releasePendingWechatPaymentList()
        unregisterPaymentListener()
    }

    private fun observeLifecycle() {
        if (lifecycleObserved) {
            return
        }
        lifecycle?.run {
            addObserver(lifecycleObserver)
            lifecycleObserved = true
        }
    }

    private fun unObserveLifecycle() {
        if (!lifecycleObserved) {
            return
        }
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycleObserved = false
    }

    private fun unregisterPaymentListener() {
        if (!listenerRegistered) {
            return
        }
        platform.unregisterPaymentListener(mIWeChatPaymentListener)
        listenerRegistered = false
    }

    private fun releasePendingWechatPaymentList() {
        // Cancels the check even when nothing is pending.
        mainHandler.removeCallbacks(backToAppCheck)
        if (mPendingWechatPaymentList.isEmpty()) {
            return
        }
        mPendingWechatPaymentList.toList().forEach {
            it.destroyRequest()
        }
        mPendingWechatPaymentList.clear()
    }

    /**
     * With no owner, currentState is null, which is never DESTROYED, so only the destroyed flag
     * counts.
     */
    internal fun isAvailable() = !destroyed && lifecycle?.currentState != Lifecycle.State.DESTROYED

    /**
     * 发起支付
     *
     * @param wechatPayRequest 支付请求，包含微信服务端支付参数
     */
    fun start(wechatPayRequest: WechatPayRequest) {
        // Off the main thread, debug builds throw. Other builds log and drop the request without
        // any callback.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val exception = IllegalStateException("微信支付 start 必须在主线程调用")
            if (platform.isDebug()) {
                throw exception
            }
            Timber.d(exception, "微信支付 start 在非主线程调用")
            return
        }
        if (!isAvailable()) {
            Timber.w("WechatPayHandler.start,微信支付已销毁")
            return
        }
        // Starting again discards earlier pending payments, so only one session stays active.
        releasePendingWechatPaymentList()
        observeLifecycle()
        // A missing or blank field, or a wrong packageValue, reports -1 straight to the request's
        // listener, and no payment is created.
        val payReq = try {
            parseParams(wechatPayRequest.payParams)
        } catch (e: IllegalArgumentException) {
            reply(
                wechatPayRequest,
                PaymentEntity(-1, e.message ?: "支付参数不合法")
            )
            return
        }
        startPayment(
            WechatPayment(
                this,
                payReq,
                wechatPayRequest
            )
        )
    }

    private fun parseParams(map: Map<String, String>): PayReq {
        // Keys are read in this order, so the first absent key is the one reported. For example, a
        // map lacking "sign" fails with "支付参数 sign 必须为非空字符串". packageValue is compared only after
        // all seven keys are present.
        return PayReq().also { payReq ->
            payReq.appId = parseField(map, "appId")
            payReq.partnerId = parseField(map, "partnerId")
            payReq.prepayId = parseField(map, "prepayId")
            payReq.packageValue = parseField(map, "packageValue")
            payReq.nonceStr = parseField(map, "nonceStr")
            payReq.timeStamp = parseField(map, "timeStamp")
            payReq.sign = parseField(map, "sign")
            require(payReq.packageValue == "Sign=WXPay") { "packageValue 必须为 Sign=WXPay" }
        }
    }

    private fun parseField(map: Map<String, String>, key: String): String {
        // A whitespace-only value is rejected just like an absent key.
        return map[key]?.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("支付参数 $key 必须为非空字符串")
    }

    internal fun registerPaymentListener() {
        if (!listenerRegistered) {
            platform.registerPaymentListener(mIWeChatPaymentListener)
            listenerRegistered = true
        }
    }

    internal fun startPayment(payment: WechatPayment) {
        // A finished payment is ignored. On an unavailable handler the payment is destroyed.
        // addIfAbsent keeps the same payment from being started twice.
        if (payment.isFinished()) {
            Timber.w("WechatPayHandler.startPayment,payment已销毁")
            return
        }
        if (!isAvailable()) {
            Timber.w("WechatPayHandler.startPayment,微信支付已销毁")
            payment.destroyRequest()
            return
        }
        if (mPendingWechatPaymentList.addIfAbsent(payment)) {
            payment.startRequest()
        }
    }

    /**
     * 支付结果回调处理
     */
    private fun reply(entity: PaymentEntity) {
        if (destroyed) {
            return
        }
        // Only the last started payment gets the result. With pending [A started, B not started],
        // A is completed and then both are destroyed. If none has started, the result is dropped
        // and nothing is destroyed.
        val pendingList = mPendingWechatPaymentList.toList()
        if (pendingList.size > 1) {
            Timber.w("存在多个微信支付会话，只处理最后一个")
        }
        val pendingWeChat =
            pendingList.lastOrNull {
                it.isStarted()
            }
        if (pendingWeChat == null) {
            Timber.w("忽略无进行中请求的微信支付结果")
            return
        }
        pendingWeChat.complete(entity)
        pendingList.forEach {
            it.destroyRequest()
        }
    }

    /**
     * 微信支付结果回调
     */
    internal fun reply(
        request: WechatPayRequest,
        result: PaymentEntity
    ) {
        if (!isAvailable()) {
            return
        }
        // Exceptions thrown by the caller's listener are logged, not propagated.
        try {
            request.weChatPaymentListener?.onPayResult(result)
        } catch (e: Exception) {
            Timber.e(e, "微信支付回调失败")
        }
    }

    internal fun removePayment(payment: WechatPayment) {
        // The listener is unregistered once no started payment remains in the list.
        mPendingWechatPaymentList.remove(payment)
        if (mPendingWechatPaymentList.none { it.isStarted() }) {
            unregisterPaymentListener()
        }
    }

    @Throws(PaymentUnavailable::class)
    internal fun checkedApi(payReq: PayReq): IWXAPI {
        return platform.checkedApi(payReq)
    }

    companion object {
        private const val BACK_TO_APP_CHECK_DELAY_MS = 1500L

        const val ERR_BACK_TO_APP_WITHOUT_RESULT = -1003
    }
}
