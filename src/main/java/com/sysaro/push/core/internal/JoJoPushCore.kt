/*
 * Sets up one push channel per process and keeps the device token and user bound to it on the
 * server. init stores the config and picks a manager from the installed ones, and turnOnPush and
 * the request parameters then use that manager. Binding takes two steps: bindPushToken and the
 * bindUser methods each save a pending value in the config's storage and then call tryToBind.
 * tryToBind sends a request only when a user bind was asked for, a token exists, and nothing was
 * bound yet or the token or user differs from the last stored bind. init must run first: methods
 * guarded on pushConfig do nothing before it, and initWithPlanB reads the lateinit
 * installedPushManager.
 */
package com.sysaro.push.core.internal

import android.content.Context

import com.sysaro.push.core.external.JoJoPushConfig
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_BIND_RESULT
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_BIND_USER
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_BIND_USER_READY_TO_BIND
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_DEVICE_TOKEN
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_DEVICE_TOKEN_READY_TO_BIND
import com.sysaro.push.core.internal.JoJoPushConstant.KEY_SUPPOSED_TO_BIND
import com.sysaro.push.core.internal.JoJoPushConstant.REQUEST_FLAG_SUCCESS
import com.sysaro.push.core.internal.JoJoPushConstant.TAG
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.sysaro.push.core.internal.channel.PushChannelUtil
import com.sysaro.push.core.internal.data.HostAppInfo
import com.sysaro.push.core.internal.data.network.RX
import com.sysaro.push.core.internal.data.network.RequestParamBuilder
import com.sysaro.push.core.internal.log.LogLevel
import com.sysaro.push.core.internal.log.LogLevel.DEBUG
import com.sysaro.push.core.internal.log.LogLevel.ERROR

import io.reactivex.Observable

class JoJoPushCore : JoJoPushCoreAbility {
    companion object {
        /**
         * The lazy block locks on the interface's class object, so the instance is created once
         * per process and is exposed only through the interface type.
         */
        val me: JoJoPushCoreAbility by lazy(JoJoPushCoreAbility::class.java) { JoJoPushCore() }
    }

    private lateinit var context: Context
    /**
     * Stays null until init, so every method guarded with ?. does nothing before then.
     */
    private var pushConfig: JoJoPushConfig? = null
    private lateinit var hostAppInfo: HostAppInfo

    private lateinit var installedPushManager: ArrayList<JoJoPushManager>
    /**
     * Null when no target channel was found, in which case channel returns null and turnOnPush
     * does nothing.
     */
    private var pushProxy: JoJoPushManager? = null


    override fun init(context: Context, targetFlag: Boolean, pushConfig: JoJoPushConfig) {
        // On the first init pushConfig is still null, so log drops this message.
        log(DEBUG, TAG, "call init: pid = ${android.os.Process.myPid()}")
        //初始化各属性值
        this.context = context
        this.pushConfig = pushConfig
        hostAppInfo = HostAppInfo(context)
        //寻找目标推送渠道
        installedPushManager = PushChannelUtil.getInstalledPushManager()
        pushProxy = PushChannelUtil.getTargetPushManager(targetFlag, installedPushManager)
        // let passes the possibly null manager through; initTargetChannel logs an error for null
        // instead of initialising.
        pushProxy.let { initTargetChannel(context, it) }
    }

    override val channel: PushChannelEnum?
        get() {
            pushProxy.let {
                return if (it == null) null else it.getChannelTag()
            }
        }

    override fun initWithPlanB() {
        log(DEBUG, TAG, "initWithPlanB")
        var xiaomiManager: JoJoPushManager? = null
        //找到小米的推送通道（如果有的话）
        val listIterator = installedPushManager.listIterator(installedPushManager.size)
        while (listIterator.hasPrevious()) {
            val previous = listIterator.previous()
            if (previous.getChannelTag() == PushChannelEnum.XIAOMI) {
                xiaomiManager = previous
                break
            }
        }
        //尝试切换到小米的推送
        pushProxy = xiaomiManager
        pushProxy.let {
            initTargetChannel(context, it)
        }
    }


    private fun initTargetChannel(context: Context, pushProxy: JoJoPushManager?) {
        if (pushProxy == null) {
            log(ERROR, TAG, "can not find target push channel")
        } else {
            realInit(context, pushProxy)
        }
    }

    private fun realInit(context: Context, pushProxy: JoJoPushManager) {
        pushProxy.init(context)
    }


    //以下是用户绑定（解绑）相关的业务逻辑

    override fun bindUserGuest() {
        // The empty user id passes checkBindingParam, which never tests the user for emptiness.
        userTryToBind("")
    }

    override fun bindUserLoggedIn(userId: String) {
        userTryToBind(userId)
    }

    override fun bindUserLogout(userId: String) {
        // A logout stores the id with a leading "-". For example, after a bind as "42", logout
        // stores "-42", which differs from the bound "42" and triggers a rebind.
        val userToBind = "-$userId"
        userTryToBind(userToBind)
    }

    /*
     尝试绑定，校验绑定参数。如果需要绑定且绑定参数合法，那么进行绑定；否则结束本次执行
     本类中就这么一个公用的尝试绑定的方法，在绑定设备令牌和绑定用户时被调用
     */
    private fun tryToBind() {
        // Both values come from storage, not from arguments, so a token saved earlier pairs with a
        // user saved later, and the reverse.
        pushConfig?.let {
            val tokenToBind = it.storageProxy.getString(KEY_DEVICE_TOKEN_READY_TO_BIND)
            val userToBind = it.storageProxy.getString(KEY_BIND_USER_READY_TO_BIND)
            if (checkBindingParam(tokenToBind, userToBind)) {
                realBindPushToken(tokenToBind, userToBind)
            }
        }
    }

    private fun checkBindingParam(tokenToBind: String, userToBind: String): Boolean {
        //如果配置为null，依然返回不需要绑定
        val pushConfig = this.pushConfig ?: return false
        pushConfig.let { it ->
            //应该不需要绑定的分支
            val supposedToBind = it.storageProxy.getString(KEY_SUPPOSED_TO_BIND)
            log(DEBUG, TAG, "checkBindingParam. supposedToBind = [" + (!supposedToBind.isEmpty()) + ']'.toString())
            if (supposedToBind.isEmpty()) {
                return false
            }
            log(DEBUG, TAG, "checkBindingParam. tokenToBind = [$tokenToBind]")
            if (tokenToBind.isEmpty()) {
                return false
            }

            //应该需要绑定的分支
            val bindResult = it.storageProxy.getString(KEY_BIND_RESULT)
            // An empty result means no successful bind was ever stored, so the comparison below is
            // skipped.
            if (bindResult.isEmpty()) {
                log(DEBUG, TAG, "checkBindingParam. this device never invoke binding. Perform binding")
                return true
            }
        }

        pushConfig.let {
            //bindResult 不为空(为空的判断分支已经被上一个分支拦截)，此时之前已经绑定过这个设备
            val boundToken = it.storageProxy.getString(KEY_DEVICE_TOKEN)
            val boundUser = it.storageProxy.getString(KEY_BIND_USER)
            log(DEBUG, TAG, "checkBindingParam. tokenToBind = [$tokenToBind], boundToken = [$boundToken], userToBind = [$userToBind], boundUser = [$boundUser]")
            //验证新的token和之前已经绑定的token是否一样
            val tokenUpdate = tokenToBind != boundToken
            log(DEBUG, TAG, "checkBindingParam. tokenUpdate = $tokenUpdate")
            //验证用户id
            val userUpdate = userToBind != boundUser
            log(DEBUG, TAG, "checkBindingParam. userUpdate = $userUpdate")

            //任意一个参数更新则需要重新绑定。
            return tokenUpdate || userUpdate
        }
    }

    private fun realBindPushToken(tokenToBind: String, userToBind: String) {
        val config = pushConfig ?: return
        // just(config) only starts the chain; the map ignores it and builds the parameters from
        // the arguments and fields.
        Observable.just(config)
                .map {
                    //构建绑定设备的请求参数
                    RequestParamBuilder.buildBindDeviceParam(hostAppInfo, pushProxy, userToBind, tokenToBind)
                }
                .flatMap {
                    log(DEBUG, TAG, "bind push token $it")
                    // Uses the live pushConfig rather than the captured config.
                    pushConfig!!.networkProxy.bindPushChannel(it)
                }
                .compose(RX.io())
                .compose(RX.retry())
                .subscribe({
                    val code = it.code
                    // On a failure code nothing is stored, so the next bind trigger evaluates the
                    // same values again and may resend.
                    if (code == REQUEST_FLAG_SUCCESS) {
                        val data = it.data
                        log(DEBUG, TAG, "bindPushToken success, data = $data")
                        //成功
                        if (data == null || data.isEmpty()) {
                            // An empty payload stores nothing, so a device that was never bound
                            // stays unbound for checkBindingParam.
                            return@subscribe
                        }
                        // Writing all three values makes the next checkBindingParam compare
                        // against this bind. The pending keys are not cleared.
                        pushConfig!!.storageProxy.putString(KEY_BIND_RESULT, data)
                        pushConfig!!.storageProxy.putString(KEY_BIND_USER, userToBind)
                        pushConfig!!.storageProxy.putString(KEY_DEVICE_TOKEN, tokenToBind)
                    } else {
                        //bind push token失败。不处理
                        log(ERROR, TAG, "bindPushToken fail")
                    }

                }, {
                    //异常。只记录日志
                    log(ERROR, TAG, "bindPushToken throw " + it.message)
                })
    }

    override fun bindPushToken(token: String) {
        pushConfig?.let {
            // Each call overwrites the pending token; only the latest one is ever sent.
            it.storageProxy.putString(KEY_DEVICE_TOKEN_READY_TO_BIND, token)
            tryToBind()
        }

    }


    private fun userTryToBind(userId: String) {
        pushConfig?.let {
            // Only the value's non-emptiness matters to checkBindingParam.
            it.storageProxy.putString(KEY_SUPPOSED_TO_BIND, "1")
            it.storageProxy.putString(KEY_BIND_USER_READY_TO_BIND, userId)
            tryToBind()
        }

    }


    //以下是推送消息反馈相关的业务


    override fun feedBackMessageReceive(msgId: String) {
        log(DEBUG, TAG, "feedBackMessageReceive msgId = [" + msgId + "]")
        pushConfig?.let {
            // The builder can return null, and then no report is sent. Otherwise the request is
            // fire-and-forget: the response is ignored and only errors are logged.
            val params = RequestParamBuilder.buildMessageTouchParam(msgId, hostAppInfo, pushProxy)
            if (params == null) {
                return
            }

            it.networkProxy
                    .feedBack(params)
                    .compose(RX.io())
                    .compose(RX.retry())
                    .subscribe({ }, { e ->
                        log(ERROR, TAG, "feedBackMessageReceive throw " + e.message)
                    })
        }


    }


    override fun feedBackUserClick(msgId: String) {
        log(DEBUG, TAG, "feedBackUserClick msgId = [" + msgId + "]")
        pushConfig?.let {
            // Same flow as feedBackMessageReceive, with click parameters.
            val params = RequestParamBuilder.buildMessageClickParam(msgId, hostAppInfo, pushProxy)
            if (params == null) {
                return
            }

            it.networkProxy
                    .feedBack(params)
                    .compose(RX.io())
                    .compose(RX.retry())
                    .subscribe({ }, { e ->
                        log(ERROR, TAG, "feedBackUserClick throw " + e.message)
                    })
        }

    }

    override fun turnOnPush(context: Context, callback: ActionCallback) {
        // With no chosen manager the callback is never invoked.
        pushProxy?.let {
            it.turnOnPush(context, callback)
        }

    }

    override fun log(logLevel: LogLevel, tag: String, msg: String) {
        // Messages go only to the config's log proxy, so nothing is logged before init or without
        // a proxy.
        pushConfig.let {
            val logProxy = pushConfig?.logProxy
            logProxy?.log(logLevel, tag, msg)
        }

    }


}
