/*
 * Robolectric tests of the core WeChat authorization. When WeChat counts as installed,
 * startWeChatAuthorize sends a SendAuth request through StandInWXAPI. The answer given to
 * onWeChatSdkResp is then turned into a call on the OperationCallBack. The callback is bound to an
 * owner kept RESUMED and records the failure or the code in fields, so each test checks which of
 * the two was set. setUp initialises AccountCoreManager with WeChat on and clears SENT.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.jaltetro.bridge.TestApp
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeChatAuthTest {
    private val owner = object : LifecycleOwner {
        // createUnsafe skips LifecycleRegistry's main-thread checks; the state is set to RESUMED
        // once and never changed.
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }
    private var failure: OperationError? = null
    private var code: String? = null
    /**
     * A test expects exactly one of failure and code to be set.
     */
    private val callback = object : OperationCallBack<String>(owner) {
        override fun onOperateFailed(error: OperationError) {
            failure = error
        }

        override fun onOperateSucceed(data: String) {
            code = data
        }
    }
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AccountCoreManager.me.init(
            app,
            AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = "http://account.local"),
                accountStorage = null,
                wxAppId = "wx-test",
                needOneKey = false,
                needWechat = true
            )
        )
        // SENT is static, so it is emptied to count only this test's requests.
        StandInWXAPI.SENT.clear()
    }

    @After
    fun tearDown() {
        // Clearing the installed property leaves WeChat uninstalled for the next test, as
        // authWithoutWeChatInstalledFailsAtOnce needs.
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
    }

    @Test
    fun cancelledWeChatAuthIsReportedAsFailure() {
        TestApp.installWeChat()
        AccountCoreManager.me.startWeChatAuthorize(callback)
        // The last request sent must be a SendAuth.Req asking for the snsapi_userinfo scope.
        val request = StandInWXAPI.SENT.last() as SendAuth.Req
        assertEquals("snsapi_userinfo", request.scope)

        // The user backs out in WeChat: the answer comes back without a code.
        AccountCoreManager.me.onWeChatSdkResp(BaseResp.ErrCode.ERR_USER_CANCEL, null, request.state)
        // The callback's result is checked only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()

        // A cancel gives failure code 20100 and leaves code null.
        assertEquals(20100, failure?.code)
        assertNull(code)
    }

    @Test
    fun authWithoutWeChatInstalledFailsAtOnce() {
        // WeChat is not installed here, so the call fails with 20101 and sends nothing.
        AccountCoreManager.me.startWeChatAuthorize(callback)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(20101, failure?.code)
        assertEquals(0, StandInWXAPI.SENT.size)
    }
}
