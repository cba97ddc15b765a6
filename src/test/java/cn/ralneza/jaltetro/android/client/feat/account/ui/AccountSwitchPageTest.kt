/*
 * Tests switching between two accounts signed in on the same device. A map-backed IAccountStorage
 * is passed to init so that the earlier sign-in stays in the account list. The test signs in two
 * users, opens the switch page, and clicks the switch button on the earlier user's row. It then
 * checks the reported result and which user is signed in.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.os.Parcelable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IAccountStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountSwitchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSwitchPageTest {

    /** The app's storage keeps values across starts; a map is enough within one test. */
    private val storage = object : IAccountStorage {
        // Values are held as Parcelable. get casts to the requested class, which throws if the
        // stored value is of another class, and returns defValue when the key is missing.
        val map = HashMap<String, Parcelable>()
        override fun containsKey(key: String) = map.containsKey(key)
        override fun <T : Parcelable> get(key: String, clazz: Class<T>, defValue: T?): T? = clazz.cast(map[key]) ?: defValue
        // Always reports true, whatever put returned.
        override fun put(key: String, value: Parcelable): Boolean = map.put(key, value).let { true }
        override fun remove(key: String) {
            map.remove(key)
        }
    }

    @After
    fun tearDown() = releaseServer()

    @Test
    fun switchingToALinkedAccountSignsItIn() {
        initAccountUi(needOneKey = false, storage = storage)
        // Two accounts signed in on this device, the second one last.
        val earlier = signedInUser(mobile = "13800000062")
        signedInUser(mobile = "13800000061")

        val results = mutableListOf<AccountResultCode>()
        val host = hostActivity()
        AccountManager.me.showAccountSwitch(host, accountConfiguration()) { results.add(it) }
        val page = openNext(host, AccountSwitchActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.account_list_recycler_view)
        // Two rows are expected, one per signed-in account.
        awaitMain { list.childCount == 2 }

        // The row is picked by a title equal to the earlier user's nickname; single fails if no
        // row or both rows match.
        val other = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.account_title_text).text.toString() == earlier.nickname }
        other.findViewById<TextView>(R.id.account_switch_button).performClick()
        awaitMain { results.isNotEmpty() }

        page.onBackPressed()  // leaving the page reports no cancel after the success
        assertEquals(Status.Success, results.single().status)
        // Afterwards the signed-in user is the earlier account.
        assertEquals(earlier.id, UserInfoProviderProtocol.getUserPackInfo().userInfo?.id)
    }
}
