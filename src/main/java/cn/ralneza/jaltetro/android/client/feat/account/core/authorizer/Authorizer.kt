/*
 * Runs one account authorization request. authorize stores the callback and passes the parameter
 * to a subclass's onAuthorize, which wraps a remoteApi call in checkLogin and checkOwnerAndBind.
 * If the callback has a lifecycle owner, the returned Job is tied to that owner, and the listener
 * cancels the job and releases this authorizer. If there is no owner, the authorizer releases
 * itself without making the call. resultSucceed and resultFailed notify the callback and then call
 * releaseSelf. releaseSelf detaches the observer, reports the end to AccountCoreManager and clears
 * the callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.log.LogLevel
import cn.ralneza.jaltetro.android.client.feat.account.core.network.RemoteRepository
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNotice
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.util.LifecycleCoroutineListener

/**
 *  账号中心鉴权器
 *
 *  鉴权结束后，通过 [AccountCoreManager] 释放当前鉴权器
 *
 * 泛型说明
 * T 表示接口调用参数的封装，可以为 null
 * R 表示结果执行回调 返回的封装类类型
 */
abstract class Authorizer<T, R>(val authType: AuthType) {

    /**
     * Set by authorize and cleared by releaseSelf. The result methods use safe calls, so a result
     * that arrives after release notifies nobody.
     */
    protected var mCallback: OperationCallBack<R>? = null

    /**
     * Kept with the listener so releaseSelf can remove that exact observer from the owner it was
     * added to.
     */
    private var mBoundOwner: LifecycleOwner? = null
    private var mLifecycleListener: LifecycleCoroutineListener? = null

    val tag =
        this.javaClass.simpleName

    /**
     * 抽象方法 - 核心业务执行的入口
     * 通过继承我来执行不同的鉴权API
     */
    abstract fun onAuthorize(param: T?)

    /**
     * 绑定与重置
     * 通过绑定组件的生命周期，取消未完成的任务并释放当前鉴权器，
     * 即不去处理回调的结果，或者说丢弃结果
     */
    private fun bindWithLifecycle(lifecycleOwner: LifecycleOwner, job: Job) {
        // When the listener's callback runs, it cancels the job if it is not already cancelled and
        // releases the authorizer, so the callback gets no result.
        val coroutineListener = LifecycleCoroutineListener {
            if (!job.isCancelled)
                job.cancel()
            releaseSelf()
        }
        mBoundOwner = lifecycleOwner
        mLifecycleListener = coroutineListener
        lifecycleOwner.lifecycle.addObserver(coroutineListener)
    }

    /**
     * 开始鉴权 - 入口
     */
    fun authorize(callback: OperationCallBack<R>, param: T? = null) {
        AccountLogger.d(tag, "Authorize start!")
        // Stored before onAuthorize because checkOwnerAndBind reads the owner from this callback.
        this.mCallback = callback
        onAuthorize(param)
    }

    /**
     * 取消本次鉴权调用
     * 不进行任何回调，简单释放当前鉴权器
     */
    @CallSuper
    open fun cancelAuthorize() {
        releaseSelf()
    }

    /**
     * 释放当前鉴权器
     */
    @CallSuper
    protected open fun releaseSelf() {
        // Runs before the fields are nulled, because both are needed to find the observer.
        mLifecycleListener?.let { mBoundOwner?.lifecycle?.removeObserver(it) }
        mLifecycleListener = null
        mBoundOwner = null
        AccountCoreManager.me.onAuthorizeEnd(this)
        mCallback = null
    }

    protected open fun checkLogin(block: () -> Unit) {
        block()
    }

    protected open fun checkOwnerAndBind(block: () -> Job) {
        // The owner comes from the callback set in authorize, so this only works when called from
        // within onAuthorize.
        val lifecycleOwner = mCallback?.owner
        if (lifecycleOwner != null) {
            val job = block()
            bindWithLifecycle(lifecycleOwner, job)
        } else {
            // Without an owner the block is never run, so no request starts and the callback gets
            // neither success nor failure.
            releaseSelf()
        }
    }

    val remoteApi: RemoteRepository
        get() = AccountCoreManager.me.remoteRepository


    /**API结果调用失败*/
    open fun resultFailed(error: OperationError) {
        mCallback?.onOperateFailed(error)
        // The callback is notified first, then a notice is shown. A service error is checked
        // before a local network error. Any other error only reaches the callback.
        if (error.isNetworkServiceError()) {
            AccountNotice.error("服务器开小差，请稍后再试")
            AccountLogger.e(
                ":网络异常", "服务器异常 code ${error.code} message ${error.message}"
            )
        } else if (error.isNetWorkError()) {
            AccountNotice.error("无网络连接，请检查")
            AccountLogger.e(
                ":网络异常", "本地网路环境异常 code ${error.code} message ${error.message}"
            )
        }
        releaseSelf()
    }

    /**
     * API结果调用成功
     */
    open fun resultSucceed(result: R) {
        mCallback?.onOperateSucceed(result)
        releaseSelf()
    }

    /**
     * Wraps a code and message into an OperationError, with error level by default.
     */
    protected open fun resultFailed(code: Int, errorMsg: String, level: LogLevel = LogLevel.error()) {
        resultFailed(OperationError(code, errorMsg, level))
    }
}
