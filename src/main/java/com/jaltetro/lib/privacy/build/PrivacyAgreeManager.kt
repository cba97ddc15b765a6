/*
 * Stores the agreed flag in a private SharedPreferences file. When an intercept is set, reads go
 * to the intercept instead, while writes go to both. setAgree acts only on a change and notifies
 * reject listeners when the flag changes from true to false.
 */
package com.jaltetro.lib.privacy.build

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import timber.log.Timber

/**
 * 隐私协议管理类
 * 存储和判断是否同意隐私协议
 */

internal object PrivacyAgreeManager {
    private const val PRIVACY_KEY = "privacy_agree"

    private val mRejectListeners = mutableListOf<() -> Unit>()

    private var mApplication: Application? = null

    private var mAgreeIntercept: IAgreeIntercept? = null

    fun init(mAgreeIntercept: IAgreeIntercept?, application: Application) {
        mApplication = application
        this.mAgreeIntercept = mAgreeIntercept
    }

    /**
     * 是否同意隐私协议
     */
    fun isAgree(): Boolean {
        mAgreeIntercept?.let {
            return it.isAgree()
        }
        return getSharedPreferences().getBoolean(PRIVACY_KEY, false)
    }

    /**
     * 设置同意隐私
     */
    @SuppressLint("ApplySharedPref")
    private fun setLocalAgree(agree: Boolean) {
        // The intercept is told first, then the local file is written with commit(), which blocks
        // until the value is saved.
        mAgreeIntercept?.setAgree(agree)
        //使用同步
        getSharedPreferences().edit().putBoolean(PRIVACY_KEY, agree).commit()
    }

    fun setAgree(agree: Boolean) {
        Timber.e("set agree=$agree")
        val beforeIsAgree = isAgree()
        // For example, if isAgree() is false, setAgree(false) returns here without notifying
        // anyone.
        if (beforeIsAgree == agree) {
            Timber.i( "beforeIsAgree is equal isAgree")
            return
        }
        setLocalAgree(agree)
        if (!agree) {
            mRejectListeners.forEach {
                it.invoke()
            }
        }
    }

    fun addRejectListener(rejectListener: () -> Unit) {
        // Lambdas compare by identity, so only the same instance is deduplicated here or removed
        // later.
        if(mRejectListeners.contains(rejectListener)){
            return;
        }
        mRejectListeners.add(rejectListener)
    }

    fun removeRejectListener(rejectListener: () -> Unit) {
        mRejectListeners.remove(rejectListener)
    }

    fun getSharedPreferences(): SharedPreferences {
        // Falls back to Utils.getApp() before init(). The file name appends privacy to the package
        // name with no separator, so com.example.app gives com.example.appprivacy.
        val application = mApplication ?: Utils.getApp()

        val fileName = application.packageName+"privacy"
        return application.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }
}
