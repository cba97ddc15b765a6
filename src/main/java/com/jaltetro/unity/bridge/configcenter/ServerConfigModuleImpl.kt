/*
 * Exposes the config-center client to Unity as a singleton bridge module. Each handler parses its
 * JSON argument with toObj and checks the required fields. It then calls one JoJoConfigClient
 * method and replies through the supplied callback. Bad input gets BridgeResponse.a with a fixed
 * message before any client call, and client results return through BridgeResponse.b, with null
 * data replaced by an empty JSON object or array. registerConfig passes the product key, secret
 * and app channel into JoJoConfigClient. toAppMarket starts Android activities, trying a store
 * intent before a plain URL view through goToUrl.
 */
package com.jaltetro.unity.bridge.configcenter

import android.content.Intent
import android.net.Uri
import cn.shusheng.jojosherlock.android.unity.bridge.b.a as BridgeArgs
import cn.shusheng.jojosherlock.android.unity.bridge.d.a as BridgeCallback
import cn.shusheng.jojosherlock.android.unity.bridge.e.a as BridgeResponse
import cn.shusheng.jojosherlock.android.unity.bridge.f.a as BridgeLogger
import com.blankj.utilcode.util.l0 as Utils
import com.blankj.utilcode.util.l_2 as GsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.exception.NoUpdateException
import com.jaltetro.biz.config_center.utils.MarketUtils
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.unity.bridge.configcenter.bean.ConfigArguments
import com.jaltetro.unity.bridge.configcenter.bean.InitArguments
import com.jaltetro.unity.bridge.configcenter.bean.UnityUpdateResponse

/**
 * Unity 与配置中心之间的桥接模块
 */
object ServerConfigModuleImpl : ServerConfigModule {

    /**
     * Used only as the log tag in checkVersionUpdate.
     */
    private const val TAG = "ServerConfigModuleImpl"

    // 解析失败时返回 null
    private inline fun <reified T> JsonElement.toObj(): T? = try {
        // The anonymous TypeToken subclass keeps the full reified generic type, such as
        // Map<String, Boolean>, so Gson builds the declared element types instead of a raw map.
        GsonUtils.h().fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        // Any exception, including malformed JSON or a type mismatch, becomes null, so callers
        // cannot tell a bad payload from a missing one and answer both with the same error.
        null
    }

    override fun getModuleName(): String {
        // Returns a fixed module name that does not match the Kotlin object name, so renaming the
        // object does not change it.
        return "JJCUnityServerConfigHandler"
    }

    override fun checkVersionUpdate(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        // A missing argument or one that fails to parse leaves config null, and the flag then
        // falls back to false.
        val config = paramsString?.toObj<Map<String, Boolean>>()
        // Any of these inputs gives false: null, the payload {}, or a null value for the key. For
        // example, {"showDefaultAlert":true} gives true.
        val showDefaultAlertBoolean = config?.get("showDefaultAlert") ?: false
        JoJoConfigClient.getVersionUpdate(
            object : JoJoConfigClient.OnConfigCallback<VersionInfoBean> {
                override fun onStart() {
                }

                // Always returns false no matter what cached data arrives.
                override fun onCache(data: VersionInfoBean?): Boolean = false

                override fun onResult(bean: VersionInfoBean?) {
                    // A null bean gets the same empty reply as NoUpdateException: empty strings,
                    // updateType 0 and platform "Android". Unity therefore sees both cases the
                    // same way.
                    if (bean == null) {
                        BridgeLogger.e(TAG, "版本更新内容为null")
                        callback.onResponse(
                            BridgeResponse.b(
                                args, UnityUpdateResponse(
                                    "", "", "", 0, "Android", ""
                                )
                            )
                        )
                        return
                    }
                    val name = bean.name ?: ""
                    val remark = bean.remark ?: ""
                    val url = bean.url ?: ""
                    // A missing updateType enum becomes 0, the same value the empty replies use.
                    val updateType = bean.updateType?.value ?: 0
                    // Defaults to "Android" so a populated reply has the same platform value as
                    // the empty ones.
                    val platform = bean.platform ?: "Android"
                    val channel = bean.channel ?: ""

                    val response = UnityUpdateResponse(
                        name = name,
                        remark = remark,
                        url = url,
                        updateType = updateType,
                        platform = platform,
                        channel = channel
                    )

                    callback.onResponse(BridgeResponse.b(args, response))
                }

                override fun onFail(error: String?, e: Throwable) {
                    BridgeLogger.d(TAG, error ?: "版本更新失败", e)

                    // NoUpdateException is not treated as an error: Unity gets the regular
                    // response shape with empty fields. Only other failures take the error branch.
                    if (e is NoUpdateException) {
                        callback.onResponse(
                            BridgeResponse.b(
                                args, UnityUpdateResponse(
                                    "", "", "", 0, "Android", ""
                                )
                            )
                        )
                    } else {
                        // Passes the client's own error text when it has one; otherwise a fixed
                        // message is used.
                        callback.onResponse(BridgeResponse.a(args, error ?: "版本更新拉取失败"))
                    }
                }
            }, showDefaultAlertBoolean
        )

    }

    override fun getConfigInfoWithKey(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        // The same two-step check appears in every getConfig and getRule handler. A payload that
        // does not parse gives "参数错误", and an absent or empty configKey gives "配置key不能为空".
        // dimensionDict is forwarded unchecked and may be null.
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        JoJoConfigClient.getConfigInfoWithKey(configKey,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                // Null data is sent to Unity as {} instead of null, so the reply always carries a
                // JSON object.
                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonObject()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    /**
     * Same checks and reply mapping as getConfigInfoWithKey; the only difference is the call to
     * JoJoConfigClient.getConfigInfoWithKeyNew.
     */
    override fun getConfigInfoWithKeyNew(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        JoJoConfigClient.getConfigInfoWithKeyNew(configKey,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonObject()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    /**
     * The configKey from ConfigArguments is passed as the single key argument to
     * getConfigListWithKeys, and null data becomes an empty object, not an array.
     */
    override fun getConfigListWithKeys(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        JoJoConfigClient.getConfigListWithKeys(configKey,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonObject()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    /**
     * Same shape as getConfigListWithKeys but routed to getConfigListWithKeysNew.
     */
    override fun getConfigListWithKeysNew(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        JoJoConfigClient.getConfigListWithKeysNew(configKey,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonObject()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    override fun getRuleListWithKey(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        // A missing ruleCount means 10 rules are requested. An explicit value, including 0 or a
        // negative number, is passed through unchanged.
        val ruleCount = param.ruleCount ?: 10
        JoJoConfigClient.getRuleListWithKey(configKey,
            ruleCount,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                // Rule lists fall back to [] rather than {}, unlike the config handlers above.
                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonArray()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    /**
     * Same as getRuleListWithKey, including the default count of 10 and the empty-array fallback,
     * but calls getRuleListWithKeyNew.
     */
    override fun getRuleListWithKeyNew(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val param = paramsString?.toObj<ConfigArguments>()
        if (param == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val configKey = param.configKey
        if (configKey.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "配置key不能为空"))
            return
        }
        val ruleCount = param.ruleCount ?: 10
        JoJoConfigClient.getRuleListWithKeyNew(configKey,
            ruleCount,
            param.dimensionDict,
            object : JoJoConfigClient.OnConfigCallback<JsonElement> {
                override fun onStart() {
                }

                override fun onResult(data: JsonElement?) {
                    callback.onResponse(
                        BridgeResponse.b(
                            args, data ?: JsonArray()
                        )
                    )
                }

                override fun onFail(error: String?, e: Throwable) {
                    callback.onResponse(BridgeResponse.a(args, error ?: "获取配置失败"))
                }
            })
    }

    override fun registerConfig(
        args: BridgeArgs, callback: BridgeCallback
    ) {
        val paramsString = args.a()
        val initArguments = paramsString?.toObj<InitArguments>()
        if (initArguments == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val appProductKey = initArguments.appProductKey
        val appProductSecret = initArguments.appProductSecret
        // Both credentials must be present and non-empty. If either is missing, the handler
        // replies with an error and skips init.
        if (appProductKey.isNullOrEmpty() || appProductSecret.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "appProductKey 和 appProductSecret 不能为空"))
            return
        }
        // This module calls init and setAppChannel only here, and always in this order.
        JoJoConfigClient.init(
            appProductKey,
            appProductSecret,
            BridgeLogger.f()
        )
        // The channel comes from ChannelUtils rather than from the Unity payload.
        JoJoConfigClient.setAppChannel(ChannelUtils.getChannel())
        // Replies right after the two client calls return, without waiting for any callback from
        // JoJoConfigClient.
        callback.onResponse(BridgeResponse.b(args, JsonObject()))
    }

    override fun toAppMarket(
        args: BridgeArgs,
        callback: BridgeCallback
    ) {
        val paramsString = args.a()
        // Parsed as Map<String, String>; any parse failure gives null and the "参数错误" reply.
        val temp = paramsString?.toObj<Map<String, String>>()

        if (temp == null) {
            callback.onResponse(BridgeResponse.a(args, "参数错误"))
            return
        }
        val packageName = temp["packageName"]
        val url = temp["url"]
        // Both fields are required even when the store intent alone would succeed, because url is
        // the fallback target.
        if (packageName.isNullOrEmpty() || url.isNullOrEmpty()) {
            callback.onResponse(BridgeResponse.a(args, "packageName和url 参数不能为空"))
            return
        }
        try {
            // A null intent or any exception thrown while building or starting it sends control to
            // goToUrl with the same url.
            val intent = MarketUtils.getAppStoreIntent(packageName)

            if (intent != null) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The action is overwritten to ACTION_VIEW whatever action MarketUtils set.
                intent.action = Intent.ACTION_VIEW
                Utils.a().startActivity(intent)
                callback.onResponse(BridgeResponse.b(args, JsonObject()))
            } else {
                // 没有可用的应用市场 Intent 时走 URL 跳转
                goToUrl(url, {
                    callback.onResponse(BridgeResponse.b(args, JsonObject()))
                }, {
                    callback.onResponse(BridgeResponse.a(args, "跳转失败"))
                })
            }

        } catch (e: Exception) {
            // Same success and failure replies as the null-intent branch, so Unity sees one
            // outcome whichever way the store attempt failed.
            goToUrl(url, {
                callback.onResponse(BridgeResponse.b(args, JsonObject()))
            }, {
                callback.onResponse(BridgeResponse.a(args, "跳转失败"))
            })
        }
    }

    /**
     * Runs exactly one of the two lambdas. success runs only after startActivity returns without
     * throwing; fail runs on an empty url or any exception.
     */
    private fun goToUrl(
        url: String?, success: () -> Unit, fail: () -> Unit
    ) {
        // toAppMarket has already rejected empty urls, so from there this guard is never reached.
        // It still protects any other caller.
        if (url.isNullOrEmpty()) {
            fail.invoke()
            return
        }
        // Uri.parse does not validate the string, so a malformed url only fails when startActivity
        // finds no handler for it.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Needs the same NEW_TASK flag as the store intent, for the same reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            Utils.a().startActivity(intent)
            success.invoke()
        } catch (e: Exception) {
            // Every exception from startActivity, for example ActivityNotFoundException when no
            // app handles the URI, is reported only as the generic "跳转失败" reply.
            fail.invoke()
        }
    }
}
