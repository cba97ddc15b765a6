/*
 * Starts a WeChat authorisation through AccountCoreManager with WeChat installed and StandInWXAPI
 * set to cancel. It then builds WXEntryActivity from the intent that the answer starts, and checks
 * that the activity finishes and that the account SDK's callback gets a WeChat result error. The
 * callback is bound to the test's own LifecycleOwner. tearDown clears TestApp and the cancel
 * system property, so later tests see WeChat answering normally.
 */
package com.jaltetro.nativeapp.wechat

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
import com.jaltetro.JoJoCalculate.wxapi.WXEntryActivity
import com.jaltetro.bridge.TestApp
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /**
     * An owner held in the resumed state, created with createUnsafe, so the callback is tied to an
     * active lifecycle without building an activity.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @After
    fun tearDown() {
        TestApp.clear()
        System.clearProperty(StandInWXAPI.CANCELS_PROPERTY)
    }

    @Test
    fun authTheUserBacksOutOfReachesTheAccountSdkAsAFailure() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The account SDK is set up with WeChat enabled and one-key login off before the
        // authorisation starts.
        AccountCoreManager.me.init(app, AccountConfig(environment = NetWorkEnvironment("FAT", baseUel = "http://account.local"),
            accountStorage = null, wxAppId = "wx-test", needOneKey = false, needWechat = true))
        TestApp.installWeChat()
        // The system property makes StandInWXAPI answer with a cancellation; tearDown clears it.
        System.setProperty(StandInWXAPI.CANCELS_PROPERTY, "true")
        var failure: OperationError? = null
        AccountCoreManager.me.startWeChatAuthorize(object : OperationCallBack<String>(owner) {
            override fun onOperateSucceed(result: String) {}
            override fun onOperateFailed(throwable: OperationError) { failure = throwable }
        })

        // WeChat answers through the app's WXEntryActivity, which hands the answer on and closes.
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component?.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, answer).create().get()
        // Idling the main looper lets the answer reach the callback before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(entry.isFinishing)
        // The user backing out arrives as a failure with CODE_WECHAT_RESULT_ERROR, not as a
        // success.
        assertEquals(OperationError.CODE_WECHAT_RESULT_ERROR, failure?.code)
    }
}
