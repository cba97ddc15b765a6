/*
 * Supplies the texts for the phone-binding page by reading string resources through the given
 * Activity, one resource per method of IBindPageText. Each call looks up the string again rather
 * than caching it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind

import android.app.Activity

import cn.ralneza.jaltetro.android.client.feat.account.ui.R

/**
 *    desc   :展示绑定页
 */
class ShowBindPageInBind(private val activity: Activity) : IBindPageText {
    override fun pageTitleText(): String {
        return activity.getString(R.string.account_bind_phone_title)
    }

    override fun pageDescText(): String {
        return activity.getString(R.string.account_bind_phone_desc)
    }

    override fun pageBtnText(): String {
        return activity.getString(R.string.account_bind_local_phone_text)
    }

    override fun pageOtherPhoneBtnText(): String {
        return activity.getString(R.string.account_bind_other_login_type_text)
    }
}
