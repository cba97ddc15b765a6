package com.jaltetro.bridge

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.environment.EnvHost
import com.jaltetro.standin.StandInServer
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mm.opensdk.openapi.StandInWXAPI
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/** The tests' common set-up: the app's start steps, the stand-in server, WeChat, and the settings to clear after. */
object TestApp {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The test's Application with utilcode ready (Utils.init). */
    fun utils(): Application = app.also { Utils.init(it) }

    /**
     * Utils.init and MMKV.initialize, as the app's start does. FileProvider keeps the roots it first read for the
     * whole process, but each test has a data dir of its own: they are forgotten here.
     */
    fun init(): Application = utils().also {
        MMKV.initialize(it)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Utils.init and the stand-in server started: its base URL. */
    fun server(): String = utils().let { StandInServer.start() }

    /** WeChat on the device: the package and the WeChat stand-in's setting. */
    fun installWeChat() {
        System.setProperty(StandInWXAPI.INSTALLED_PROPERTY, "true")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; enabled = true }
        })
    }

    /** Clears the server setting and the WeChat-installed setting. */
    fun clear() {
        System.clearProperty(EnvHost.PROPERTY)
        System.clearProperty(StandInWXAPI.INSTALLED_PROPERTY)
    }

    /**
     * Ends the Sensors SDKs the test started, as the end of the app's process would: the SDK starts one per Application,
     * each with a thread that takes tasks from one queue kept per process, so the SDKs that earlier tests of this
     * sandbox left would run a test's tasks out of order (an event tracked before the property set ahead of it).
     */
    fun endSensors() {
        fun field(cls: Class<*>, name: String, of: Any?) = cls.getDeclaredField(name).apply { isAccessible = true }.get(of)
        val base = SensorsDataAPI::class.java.superclass  // AbstractSensorsDataAPI, package-private
        val started = field(base, "sInstanceMap", null) as MutableMap<*, *>
        for (sdk in started.values.filterIsInstance<SensorsDataAPI>()) {
            val thread = field(base, "mTrackTaskManagerThread", sdk)
            sdk.stopTrackThread()  // its thread runs what is queued, then ends with its pool
            (field(thread.javaClass, "mPool", thread) as ExecutorService).awaitTermination(10, TimeUnit.SECONDS)
        }
        started.clear()
    }

    /** Runs the main looper until [value] gives something (the app's work crosses io threads and the stand-in server). */
    fun <T> await(timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** Starts the page the app asked for, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun openStartedPage(): Activity {
        val intent: Intent = await { shadowOf(app).nextStartedActivity }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
