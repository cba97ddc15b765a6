/*
 * Applies the orientation stored in the shared account UI config to activities whose exact class
 * is in a mutable filter list. changeOrientation only writes that value, so it takes effect on the
 * next initOrientation call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.screen

import android.app.Activity
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.bind.BindOtherPhoneActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.PhoneLoginActivity

object ScreenOrientationUtils {

    private val filterList = mutableListOf<Class<*>>(
        PhoneLoginActivity::class.java,
        BindOtherPhoneActivity::class.java
    )

    fun initOrientation(activity: Activity) {
        // Classes are compared for exact equality, so subclasses of listed activities are skipped,
        // and a null stored orientation changes nothing.
        filterList.firstOrNull {
            activity::class.java == it
        }?.let {
            AccountManager.me.accountUiConfig.screenOrientation?.let {
                activity.requestedOrientation = it
            }
        }
    }

    fun changeOrientation(@ScreenOrientation orientation: Int) {
        AccountManager.me.accountUiConfig.screenOrientation = orientation
    }

    fun registerFilterActivity(c: Class<*>) {
        filterList.add(c)
    }

    fun unregisterFilterActivity(c: Class<*>) {
        filterList.remove(c)
    }

    fun inFilterList(activity: Activity): Boolean {
        return filterList.any { activity::class.java == it }
    }
}
