/*
 * Holds the current environment name, saves it to shared preferences and publishes each change on
 * a flow. init reads the stored name, defaulting to RELEASE, and assigns it through the env
 * setter, so the name is written back and emitted once. get returns the field of an
 * IEnvironmentSwitch that matches the current name. Before init runs, the preferences are null, so
 * setting env only updates memory and the flow.
 */
package com.jaltetro.lib.environment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object EnvironmentManager {
    private const val ENVIRONMENT_TAG = "ENVIRONMENT_TAG"
    private var mEnv = "RELEASE"
    /**
     * replay = 1 means a collector that starts late immediately receives the latest name.
     */
    internal val mEnvFlow = MutableSharedFlow<String>(replay = 1)
    val envFlow: SharedFlow<String>
        get() = mEnvFlow.asSharedFlow()

    var env: String
        get() = mEnv
        @SuppressLint("ApplySharedPref")
        set(value) {
            mEnv = value
            mSharedPreferences?.edit()?.putString(ENVIRONMENT_TAG, value)?.commit()
            // The emission runs in a separate coroutine on the main dispatcher, not inside the
            // setter call itself.
            mainScope.launch(Dispatchers.Main) {
                mEnvFlow.emit(value)
            }
        }

    private var mSharedPreferences: SharedPreferences? = null
    private val mainScope by lazy { MainScope() }

    fun init(context: Context) {
        mSharedPreferences = context.getSharedPreferences("JOJO_ENVIRONMENT", Context.MODE_PRIVATE)
        mSharedPreferences?.getString(ENVIRONMENT_TAG, "RELEASE")?.let {
            env = it
        }
    }

    operator fun <T> get(envSwitch: IEnvironmentSwitch<T>): T {
        // Any name other than DEV, FAT or UAT, including an unknown one, falls back to release.
        return when (mEnv) {
            "DEV" -> {
                envSwitch.dev
            }

            "FAT" -> {
                envSwitch.fat
            }

            "UAT" -> {
                envSwitch.uat
            }

            else -> {
                envSwitch.release
            }
        }
    }

    /** 当前环境 for test */
    fun <T> test(envSwitch: IEnvironmentSwitch<T>): T {
        return get(envSwitch)
    }
}
