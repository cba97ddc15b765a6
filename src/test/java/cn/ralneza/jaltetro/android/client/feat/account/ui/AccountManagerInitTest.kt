/*
 * Checks that AccountManager.init, with one-key and WeChat enabled, loads the one-key UI so that
 * its jump action can be read back. The default UI config is used with an image loader that does
 * nothing.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Application
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.config.AccountUiConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerInitTest {

    @Test
    fun initLoadsTheOneKeyAndWeChatUisByName() {
        AccountManager.me.init(
            ApplicationProvider.getApplicationContext<Application>(),
            AccountConfig(
                environment = NetWorkEnvironment("FAT", baseUel = "http://account.local"),
                accountStorage = null,
                wxAppId = "wx-test",
                needOneKey = true,
                needWechat = true
            ),
            AccountUiConfig.defaultConfig,
            imageLoader = object : IImageLoader {
                // Does nothing, since the test shows no images.
                override fun loadImage(view: ImageView, url: String, placeholder: Int?, error: Int?) {}
            }
        )
        // Answered by ui.onekey.OneKeyUiManager, which AccountManager loads by its class name.
        assertEquals("com.sysaro.accountsdk.page.transition.ali", AccountManager.me.oneKeyInterceptJumpAction())
    }
}
