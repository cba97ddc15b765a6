/*
 * Receives level-labelled notices and server actions from AccountNotice, which ignores the Boolean
 * each method returns.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.notice

abstract class AccountNoticeInterceptor {

    abstract fun notice(level: String, msg: String): Boolean

    abstract fun serverAction(action: String, actionData: String): Boolean
}
