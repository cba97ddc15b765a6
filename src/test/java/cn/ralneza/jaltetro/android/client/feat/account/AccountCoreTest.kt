/*
 * Tests the account core against a local account server that is started in setUp and stopped once
 * after the class. setUp inits AccountCoreManager with that server as base URL and with one-key
 * and WeChat login off, so only the phone path is exercised. One test stores a user summary and
 * reads login state and token back. The others request an SMS code, then log in with a wrong code
 * or with the right code read from the server. call turns each callback-based operation into a
 * blocking wait on the main looper.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.UserInfoStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountSmsCode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountCoreTest {

    companion object {
        @JvmStatic
        @AfterClass
        fun stopServer() = StandInServer.stop()
    }

    /**
     * Phone number used for code requests, logins and the pureMobile check on the returned user.
     */
    private val phone = "13800000000"

    @Before
    fun setUp() {
        AccountCoreManager.me.init(
            ApplicationProvider.getApplicationContext<Application>(),
            AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = StandInServer.start()),
                accountStorage = null,
                needOneKey = false,
                needWechat = false
            )
        )
    }

    @Test
    fun userInfoIsStoredThroughTheProviderAndReadBack() {
        val json = """{"authInfo":{"authToken":"tk-42"},"userInfo":{"id":"42"}}"""
        // The stored JSON must read back exactly as it was written.
        assertTrue(UserInfoProviderProtocol.storeUserInfoJson(json))
        assertEquals(json, UserInfoStorage.me.getUserInfoJsonData())
        // After the notification, isLogin is true and the token is authInfo.authToken, tk-42.
        UserInfoProviderProtocol.notifyUserResult(AccountResultCode(userInfo = json), false)
        assertTrue(AccountCoreManager.me.isLogin())
        assertEquals("tk-42", AccountCoreManager.me.getLoginToken())

        AccountCoreManager.me.logout()
        assertFalse(AccountCoreManager.me.isLogin())
        // Logout leaves an empty JSON object in storage, not null or an empty string.
        assertEquals("{}", UserInfoStorage.me.getUserInfoJsonData())
        // a JSON null, as a missing summary reads, is refused and leaves an empty user
        assertFalse(UserInfoProviderProtocol.storeUserInfoJson("null"))
        UserInfoProviderProtocol.notifyUserResult(AccountResultCode(userInfo = "null"), false)
        assertFalse(AccountCoreManager.me.isLogin())
    }

    @Test
    fun wrongSmsCodeFailsWithTheServerError() {
        val sent = call<VerificationResponse> { AccountCoreManager.me.requestPhoneVerifyCode(it, codeRequest()) }
        // Status 1 in the verification response is taken as the code having been sent.
        assertEquals(1, (sent as VerificationResponse).status)
        // The wrong code is the real one plus one: 1234 becomes 1235 and 9999 wraps to 0, since
        // the modulo keeps it under 10000.
        val wrong = ((accountSmsCode(phone)!!.toInt() + 1) % 10000).toString()

        val error = call<String> { AccountCoreManager.me.startPhoneLogin(it, PhoneAuthInfo(phone, "86", wrong)) }
        // The server's error code and message reach onOperateFailed unchanged inside
        // OperationError.
        assertEquals(OperationError(20003, "验证码错误"), error)
    }

    @Test
    fun rightSmsCodeGivesTokenAndUser() {
        call<VerificationResponse> { AccountCoreManager.me.requestPhoneVerifyCode(it, codeRequest()) }

        // The right code is the one the server recorded for this phone after the request above.
        val result = call<String> { AccountCoreManager.me.startPhoneLogin(it, PhoneAuthInfo(phone, "86", accountSmsCode(phone)!!)) }
        val user = JSONObject(result as String)
        assertTrue(user.getJSONObject("authInfo").getString("authToken").isNotEmpty())
        assertEquals(phone, user.getJSONObject("userInfo").getString("pureMobile"))
        // The login result is the same JSON that storage holds afterwards.
        assertEquals(result, UserInfoStorage.me.getUserInfoJsonData())
    }

    /**
     * Code request for the login operation, for this phone and country code 86.
     */
    private fun codeRequest() = PhoneVerifyCodeAuthInfo(phone, "86", null, PhoneVerifyCodeAuthInfo.OPERATE_TYPE_LOGIN)

    /** Starts [block] with a callback and waits for its one answer: the result or the OperationError. */
    private fun <R> call(block: (OperationCallBack<R>) -> Unit): Any? {
        // Null means no answer yet, so a success carrying a null result would read as a timeout.
        var answer: Any? = null
        block(object : OperationCallBack<R>(owner()) {
            override fun onOperateSucceed(result: R) {
                answer = result
            }

            override fun onOperateFailed(throwable: OperationError) {
                answer = throwable
            }
        })
        // Waits at most 10 seconds. Idling the main looper runs posted callbacks, and the 10 ms
        // sleeps let network threads make progress; after the deadline null is returned.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer
    }

    private fun owner() = object : LifecycleOwner {
        // createUnsafe skips the main-thread check, and the state is set to RESUMED at once
        // instead of stepping through each lifecycle event.
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }
}
