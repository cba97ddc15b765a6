package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.core.network.RemoteRepository
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IAccountStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.manager.MainlyByMiniProgram
import cn.ralneza.jaltetro.android.client.feat.account.manager.TransferToCustomerServiceListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.config.AccountUiConfig
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import com.jaltetro.standin.AccountUser
import com.jaltetro.standin.StandInServer
import com.jaltetro.standin.accountNewUser
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** This test's device: each test stands for another device. */
private var device = ""

/** Inits the account SDK as the app does, against the stand-in account server. */
internal fun initAccountUi(
    needOneKey: Boolean = true,
    mainlyByMiniProgram: Boolean = false,
    customerService: TransferToCustomerServiceListener? = null,
    storage: IAccountStorage? = null,
    miniProgramLogin: Boolean = mainlyByMiniProgram,
) {
    val server = StandInServer.start()
    device = UUID.randomUUID().toString()
    AccountManager.me.init(
        ApplicationProvider.getApplicationContext<Application>(),
        AccountConfig(
            environment = NetWorkEnvironment("FAT", baseUel = server, webUrl = "$server/web"),
            accountStorage = storage,
            okHttpClient = appClient(),
            transferToCustomerServiceListener = customerService,
            wxAppId = "wx-test",
            needOneKey = needOneKey,
            needMiniProgramLogin = miniProgramLogin,
            mainlyByMiniProgram = MainlyByMiniProgram(enable = mainlyByMiniProgram)
        ),
        AccountUiConfig.defaultConfig,
        imageLoader = object : IImageLoader {
            override fun loadImage(view: ImageView, url: String, placeholder: Int?, error: Int?) {}
        }
    )
    freshNetworkClient()
}

/**
 * Each test stands for a new app process, but the SDK builds its network client once per process (on first
 * use, from the environment of that moment) and the JVM is shared: build it again for this test's server.
 */
private fun freshNetworkClient() {
    val field = AccountCoreManager::class.java.getDeclaredField("sRemoteRepository\$delegate").apply { isAccessible = true }
    field.set(AccountCoreManager.me, lazy { RemoteRepository.instance(AccountCoreManager.me.coreConfig.okHttpClient, AccountCoreManager.me.env) })
}

/** As the app's client, it sends the signed-in user's token and the device's id with each call. */
private fun appClient() = OkHttpClient.Builder().addInterceptor { chain ->
    chain.proceed(chain.request().newBuilder().header("tm-useragent-deviceuniqueidentifier", device)
        .header("tm-useragent-appuserauthtoken", UserInfoProviderProtocol.getUserPackInfo().authInfo?.authToken.orEmpty()).build())
}.build()

/** A new user of the stand-in server with [mobile] and [weChat] bound, signed in on this device as after a login. */
internal fun signedInUser(mobile: String? = null, weChat: String? = null): AccountUser {
    val (user, pack) = accountNewUser(device, mobile, weChat)
    UserInfoProviderProtocol.storeUserInfoJson(pack)
    UserInfoProviderProtocol.notifyUserResult(AccountResultCode(userInfo = pack), false)
    return user
}

internal fun accountConfiguration() = AccountConfiguration("同意《用户协议》", emptyList())

internal fun hostActivity(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

/** The next activity [from] started, checked to be [cls], then created and resumed. */
internal fun <T : Activity> openNext(from: Activity, cls: Class<T>): T {
    val intent: Intent = shadowOf(from).nextStartedActivity
    assertTrue("started ${intent.component?.className}", intent.component?.className == cls.name)
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Runs the main looper (and its delayed posts) until [done], while network answers arrive. */
internal fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

/**
 * Clears the server property; the server itself stays up for the next test of this JVM, as the SDK's network
 * client (built once per process) may still point at it.
 */
internal fun releaseServer() {
    System.clearProperty(StandInServer.URL_PROPERTY)
}
