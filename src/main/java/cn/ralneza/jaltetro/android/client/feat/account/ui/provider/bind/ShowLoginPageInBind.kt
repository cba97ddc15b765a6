/*
 * Supplies the forced-binding variant of the IBindPageText texts, shown as a login page while
 * binding. It reads the force-bind string resources through the given Activity, so callers can use
 * it in place of ShowBindPageInBind without other changes.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind

import android.app.Activity

import cn.ralneza.jaltetro.android.client.feat.account.ui.R

/**
 *    desc   :展示登录页（绑定的时候给出的文案）
 */

class ShowLoginPageInBind(private val activity: Activity) : IBindPageText {
    override fun pageTitleText(): String {
        return activity.getString(R.string.account_force_bind_phone_title)
    }

    override fun pageDescText(): String {
        return activity.getString(R.string.account_force_bind_phone_desc)
    }

    override fun pageBtnText(): String {
        return activity.getString(R.string.account_force_bind_local_phone_text)
    }

    override fun pageOtherPhoneBtnText(): String {
        return activity.getString(R.string.account_force_bind_other_login_type_text)
    }
}
