/*
 * Builds the string maps sent by JoJoPushNetWork from HostAppInfo and the active manager's channel
 * tag. Each builder returns null when the manager, its tag or hostAppInfo is null, so callers must
 * skip the request on null. The click and touch builders differ only in callbackType.
 */
package com.sysaro.push.core.internal.data.network

import com.sysaro.push.core.internal.JoJoPushManager
import com.sysaro.push.core.internal.data.HostAppInfo

import java.util.HashMap

object RequestParamBuilder {

    /**
     * 绑定设备
     * @param hostAppInfo 宿主app信息
     * @param installedPushInit manager
     * @param userId 用户id
     * @param token 推送token
     */
    fun buildBindDeviceParam(
        hostAppInfo: HostAppInfo?,
        installedPushInit: JoJoPushManager?,
        userId: String,
        token: String
    ): HashMap<String, String>? {
        // toString on the enum gives its name, so a Huawei manager yields "HUAWEI"; a null manager
        // returns before hostAppInfo is checked.
        val channel = installedPushInit?.getChannelTag()?.toString() ?: return null
        if (hostAppInfo == null) return null
        val param = HashMap<String, String>()
        param["appKey"] = hostAppInfo.appKey
        // Reading versionName triggers a PackageManager lookup and can put "-1" here.
        param["appVersion"] = hostAppInfo.versionName
        param["osPlatform"] = hostAppInfo.platForm
        param["osVersion"] = hostAppInfo.osVersion.toString()
        param["userUid"] = userId
        param["channel"] = channel
        param["token"] = token
        return param
    }

    /**
     * 点击通知回调
     */
    fun buildMessageClickParam(
        msgId: String,
        hostAppInfo: HostAppInfo?,
        installedPushInit: JoJoPushManager?
    ): HashMap<String, String>? {
        val channel = installedPushInit?.getChannelTag()?.toString() ?: return null
        if (hostAppInfo == null) return null
        val param = HashMap<String, String>()
        param["msgId"] = msgId
        param["appKey"] = hostAppInfo.appKey
        param["osPlatform"] = hostAppInfo.platForm
        param["channel"] = channel
        param["code"] = "SUCCESS"
        param["desc"] = "成功"
        // The time is taken when the map is built, in epoch milliseconds, not when the
        // notification event happened.
        param["callbackTime"] = System.currentTimeMillis().toString()
        param["callbackType"] = "click"
        return param
    }

    /**
     * 通知触达回调
     */
    fun buildMessageTouchParam(
        msgId: String,
        hostAppInfo: HostAppInfo?,
        installedPushInit: JoJoPushManager?
    ): HashMap<String, String>? {
        val channel = installedPushInit?.getChannelTag()?.toString() ?: return null
        if (hostAppInfo == null) return null
        val param = HashMap<String, String>()
        param["msgId"] = msgId
        param["appKey"] = hostAppInfo.appKey
        param["osPlatform"] = hostAppInfo.platForm
        param["channel"] = channel
        param["code"] = "SUCCESS"
        param["desc"] = "成功"
        param["callbackTime"] = System.currentTimeMillis().toString()
        param["callbackType"] = "touch"
        return param
    }

}
