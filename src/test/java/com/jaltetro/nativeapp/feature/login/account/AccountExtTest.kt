/*
 * Checks how AccountResultCode.handleResult reacts to a flow and status, judged only by the
 * scripts CocosJavascriptJavaBridge records and by the JsManager callback. setUp clears the
 * recorded scripts, so each test counts only its own.
 */
package com.jaltetro.nativeapp.feature.login.account

import cn.ralneza.android.core.base.webview.JoJoJsAsyncCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.MyFlow
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import com.cocos.lib.CocosJavascriptJavaBridge
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.webview.js.JsEventEnum
import com.jaltetro.lib.webview.js.JsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountExtTest {

    @Before
    fun setUp() {
        TestApp.utils()
        CocosJavascriptJavaBridge.clear()
    }

    @Test
    fun tokenErrorLogsTheGameOut() {
        AccountResultCode(MyFlow.AccountManager, status = Status.TokenError).handleResult()
        // The count must be exactly 1, so a repeated logout script fails the test as surely as a
        // missing one.
        assertEquals(1, CocosJavascriptJavaBridge.scripts().count { "CalculateGameHandler/logout" in it })
    }

    @Test
    fun cancelledLoginSendsLoginBackAndTellsTheWebPage() {
        var page: String? = null
        JsManager.registerCallback(JsEventEnum.NATIVE_LOGIN, JoJoJsAsyncCallBack { page = it })
        // The listener throws if it is called, so reporting a cancel as a result fails the test;
        // handleResult must also set the listener to null.
        AccountHelper.mChangeListener = { throw AssertionError("a cancelled login has no result") }

        AccountResultCode(MyFlow.Login, status = Status.Cancel).handleResult()

        assertNull(AccountHelper.mChangeListener)
        assertTrue(CocosJavascriptJavaBridge.scripts().single().let { "CalculateGameHandler/invokeEvent" in it && "LoginBack" in it })
        // The web page's NATIVE_LOGIN callback must get a payload containing the code -1001 for
        // the cancel.
        assertTrue(page!!.contains("-1001"))
    }
}
