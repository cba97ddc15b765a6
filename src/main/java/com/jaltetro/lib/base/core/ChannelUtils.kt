/*
 * Resolves the app's channel name: getAppChannel caches what ChannelReader returns, while
 * getChannel prefers a per-package text file and otherwise falls back to a manifest meta-data
 * value, with a fixed default.
 */
package com.jaltetro.lib.base.core

import android.text.TextUtils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.Utils

import appchannel.ChannelReader

object ChannelUtils {
    private var mAppChannel: String? = null

    @JvmStatic
    fun getAppChannel(): String {
        // This re-reads on every call while the cached value is still null or empty.
        if (TextUtils.isEmpty(mAppChannel)) {
            val applicationContext = Utils.getApp()
            mAppChannel = ChannelReader.getChannel(applicationContext)
        }
        return mAppChannel ?: "ralneza"
    }

    /**
     * 获取渠道，优先使用内部渠道
     */
    @JvmStatic
    fun getChannel(): String {
        // Any non-empty file content wins over the meta-data channel.
        val iChannel = getInternalChannel()
        return if (iChannel.isNotEmpty()) {
            iChannel
        } else {
            getUmRuleChannel()
        }
    }

    /**
     * 获取内部渠道
     */
    private fun getInternalChannel(): String {
        return try {
            val packageName = AppUtils.getAppPackageName()
            // Dots are stripped from the package, so "com.example.app" reads
            // /data/etc/appchannel/comexampleapp.txt.
            val path = "/data/etc/appchannel/${packageName.replace(".", "")}.txt"
            LogUtils.i(path)
            FileIOUtils.readFile2String(path)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 友盟规则渠道
     */
    private fun getUmRuleChannel(): String {
        val channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
        // A missing value, an empty value or the literal "null" all give the default.
        return if (channel.isNullOrEmpty() || channel == "null") "Ralneza" else channel
    }


}
