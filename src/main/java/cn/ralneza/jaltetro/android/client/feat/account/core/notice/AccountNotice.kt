/*
 * Forwards account messages to the notice interceptor held by AccountCoreManager.me. Each
 * NoticeLevel is turned into a fixed label string before the call. When no interceptor is set,
 * every call does nothing, and the interceptor's Boolean result is always dropped.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.notice

import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

object AccountNotice {

    private fun realNotice(level: NoticeLevel, msg: String) {
        AccountCoreManager.me.noticeInterceptor
            ?.notice(
                when (level) {
                    NoticeLevel.Error -> "Error"
                    NoticeLevel.Succeed -> "Succeed"
                    NoticeLevel.Warning -> "Warning"
                    NoticeLevel.Dialog -> "Dialog"
                },
                msg
            )
    }

    /**
     * 成功消息
     */
    fun succeed(msg: String) {
        realNotice(NoticeLevel.Succeed, msg)
    }

    /**
     * 警告消息
     */
    fun warning(msg: String) {
        realNotice(NoticeLevel.Warning, msg)
    }

    /**
     * 异常消息
     */
    fun error(msg: String) {
        realNotice(NoticeLevel.Error, msg)
    }

    /**
     * 转发服务端动作
     */
    fun serverAction(action: String, actionData: String) {
        // Server actions skip the level mapping and pass the action and its data through
        // unchanged.
        AccountCoreManager.me.noticeInterceptor?.serverAction(action, actionData)
    }
}
