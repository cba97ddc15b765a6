package cn.ralneza.jaltetro.android.client.feat.account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.UserInfoStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountCoreTest {

    companion object {
        // The account SDK keeps one repository (and so one client) per process: share it.
        private val sentBodies = mutableListOf<String>()

        /** Answers the verify-code login locally: only code 1234 is right. */
        private val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val body = Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
            sentBodies += body
            val json = if ("\"verifyCode\":\"1234\"" in body) {
                """{"code":"SUCCESS","data":{"userLoginSummaryInfo":{"authInfo":{"authToken":"t-1"}}}}"""
            } else {
                """{"code":"BIZ_ERROR","subCode":"20003","message":"验证码错误"}"""
            }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(json.toResponseBody("application/json".toMediaType())).build()
        }).build()
    }

    @Before
    fun setUp() {
        sentBodies.clear()
        AccountCoreManager.me.init(
            ApplicationProvider.getApplicationContext<Application>(),
            AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = "http://account.local"),
                accountStorage = null,
                okHttpClient = client,
                needOneKey = false,
                needWechat = false
            )
        )
    }

    @Test
    fun userInfoIsStoredThroughTheProviderAndReadBack() {
        val json = """{"authInfo":{"authToken":"tk-42"},"userInfo":{"id":"42"}}"""
        assertTrue(UserInfoProviderProtocol.storeUserInfoJson(json))
        assertEquals(json, UserInfoStorage.me.getUserInfoJsonData())
        UserInfoProviderProtocol.notifyUserResult(AccountResultCode(userInfo = json), false)
        assertTrue(AccountCoreManager.me.isLogin())
        assertEquals("tk-42", AccountCoreManager.me.getLoginToken())

        AccountCoreManager.me.logout()
        assertFalse(AccountCoreManager.me.isLogin())
        assertEquals("{}", UserInfoStorage.me.getUserInfoJsonData())
    }

    @Test
    fun wrongSmsCodeFailsWithTheServerError() {
        var error: OperationError? = null
        AccountCoreManager.me.startPhoneLogin(object : OperationCallBack<String>(owner()) {
            override fun onOperateSucceed(result: String) = throw AssertionError("logged in with a wrong code")
            override fun onOperateFailed(throwable: OperationError) {
                error = throwable
            }
        }, PhoneAuthInfo("13800000000", "86", "9999"))
        waitFor { error != null }

        assertEquals(20003, error!!.code)
        assertEquals("验证码错误", error!!.message)
        assertTrue(sentBodies.single().contains("\"mobile\":\"13800000000\""))
    }

    @Test
    fun rightSmsCodeLogsInAndStoresTheUser() {
        AccountCoreManager.me.startPhoneLogin(object : OperationCallBack<String>(owner()) {
            override fun onOperateSucceed(result: String) {
                this@AccountCoreTest.result = result
            }
            override fun onOperateFailed(throwable: OperationError) = throw AssertionError(throwable.toString())
        }, PhoneAuthInfo("13800000000", "86", "1234"))
        waitFor { this.result != null }

        assertEquals("""{"authInfo":{"authToken":"t-1"}}""", this.result)
        assertEquals(this.result, UserInfoStorage.me.getUserInfoJsonData())
    }

    private var result: String? = null

    private fun owner() = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }
}
