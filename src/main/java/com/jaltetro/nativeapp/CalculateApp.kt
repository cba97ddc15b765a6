/*
 * The application loads the native library and sets up utilities, logging and the cache. It
 * switches to a cached non-zero environment, then registers the privacy agreement. SDKs that need
 * consent start through the agreement callback. When the dialog need not be shown, the
 * consent-free init runs at once.
 */
package com.jaltetro.nativeapp

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.jaltetro.bridge.tools.EnvironmentExt
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.nativeapp.util.InitializationUtils
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.log.CalculateDebugTree
import timber.log.Timber

class CalculateApp : Application() {

    init {
        // This runs during construction, before onCreate, so native code is loaded before any init
        // step.
        System.loadLibrary("calculate")
    }

    override fun onCreate() {
        super.onCreate()

        EnvironmentManager.init(this)
        // 工具类初始化
        Utils.init(this)

        //创建Timber Debug模式的Tree
        Timber.plant(CalculateDebugTree())

        // The cache must be initialized before the environment is read from it on the next line.
        CacheUtils.initialize(this)
        val env = CacheUtils.getEnvironment()
        Timber.e("Android:当前网络环境:${InitializationUtils.getEnv(env)}")
        // An environment value of 0 leaves the current environment as it is.
        if (CacheUtils.getEnvironment() != 0) {
            EnvironmentExt.switchEnvironment(env)
        }

        AppPrivacyAgreement.init(this) {
            InitializationUtils.initWithAgree(this, env)
        }
        if (!JPrivacyAgreement.isShouldShow) {
            InitializationUtils.initWithoutAgree(this)
        }
    }

}
