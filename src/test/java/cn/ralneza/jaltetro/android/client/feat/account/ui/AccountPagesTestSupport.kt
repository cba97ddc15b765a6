package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountManagerActivity
import com.google.gson.Gson
import com.jaltetro.JoJoCalculate.wxapi.WXEntryActivity
import com.jaltetro.standin.accountSmsCode
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** WeChat (the stand-in) answers the auth request by starting the app's WXEntryActivity, as WeChat does. */
internal fun weChatAnswers() {
    val answer = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
    assertEquals(WXEntryActivity::class.java.name, answer?.component?.className)
    Robolectric.buildActivity(WXEntryActivity::class.java, answer).create()
}

/** Opens the account manager page with [listener] and waits for the server's two rows (phone, WeChat). */
internal fun openAccountManager(listener: (AccountResultCode) -> Unit): Pair<AccountManagerActivity, LinearLayout> {
    val host = hostActivity()
    AccountManager.me.showAccountManager(host, accountConfiguration(), listener)
    val page = openNext(host, AccountManagerActivity::class.java)
    val rows = page.findViewById<LinearLayout>(R.id.account_linear_layout)
    awaitMain { rows.childCount == 2 }
    return page to rows
}

/** The account web page's link to a native page, as the page's "next" button follows it. */
internal fun followRouterLink(page: Activity, link: String) {
    awaitMain { page.findViewById<WebView>(R.id.web_view) != null }
    val web = page.findViewById<WebView>(R.id.web_view)
    shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
}

/** The next activity [from] starts once the network answers; then opened as [openNext] does. */
internal fun <T : Activity> awaitNext(from: Activity, cls: Class<T>): T {
    awaitMain { shadowOf(from).peekNextStartedActivity() != null }
    return openNext(from, cls)
}

/**
 * Asks for a code with [button] and types the one the stand-in server sent to [mobile], as read off the SMS, once the
 * page has taken the server's answer (its countdown disables the button): an answer taken later would count one more
 * code sent after the step that clears the count, and the next page's request would wait for a human check.
 */
internal fun receiveSmsCode(button: View, field: EditText, mobile: String) {
    button.performClick()
    awaitMain { accountSmsCode(mobile) != null && !button.isEnabled }
    field.setText(accountSmsCode(mobile))
}

/** The web page calls a native method through the JS bridge, as its script does (queue, then fetch). */
internal fun pageCalls(web: WebView, method: String, parameters: Map<String, Any>) {
    val request = Gson().toJson(mapOf("data" to mapOf("method" to method, "parameters" to parameters)))
    val queue = Gson().toJson(listOf(mapOf("handlerName" to "jsCallClient", "data" to request, "callbackId" to "cb_1")))
    val client = shadowOf(web).webViewClient
    client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/")
    client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"))
}
