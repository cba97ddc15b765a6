/*
 * Checks in the background whether the privacy agreement list served by the API differs from the
 * response saved by the previous check, and if so persists a "has update" flag and notifies
 * listeners on the main thread. asynchronousRequestUpdate builds a Retrofit service per call,
 * sends the registered agreement keys, hands the new and cached lists to checkHasUpdate, then
 * overwrites the cache with the new response. setHasUpdate writes the flag to preferences, but the
 * in-memory isHasUpdate only changes when isUpdateGlobalTag is true. hasUpdate combines that field
 * with a per-process check of whether the launcher activity is on top.
 */
package com.jaltetro.lib.privacy.net

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltetro.lib.environment.EnvironmentManager
import com.jaltetro.lib.environment.impl.RalnezaApiEnvImpl
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.bean.NetResponse
import com.jaltetro.lib.privacy.bean.PrivacyAgreeBean
import com.jaltetro.lib.privacy.build.AgreementItemsOption
import com.jaltetro.lib.privacy.build.NetUrlMetaData
import com.jaltetro.lib.privacy.build.PrivacyAgreeManager
import com.jaltetro.lib.privacy.utils.PrivacyProcessUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.LinkedHashMap

object PrivacyAgreementUpdate {

    private const val PRIVACY_UPDATE_KEY = "privacy_update"
    private const val PRIVACY_HAS_UPDATE_KEY = "privacy_has_update"

    private val mHasUpdateListeners = CopyOnWriteArrayList<() -> Unit>()
    /**
     * Read once when the object is first touched, so a flag persisted by checkHasUpdate only shows
     * up here after a process restart, unless setHasUpdate is called with isUpdateGlobalTag set.
     */
    private var isHasUpdate = PrivacyAgreeManager.getSharedPreferences().getBoolean(
        PRIVACY_HAS_UPDATE_KEY,
        false
    )

    //标识当前进程是否为热启
    private var isNormalProcessLaunch: Boolean? = null

    //防止重复请求的标志
    private var isRequestLoading: Boolean = false

    /**
     * 异步请求是否存在更新
     */
    fun asynchronousRequestUpdate(
        client: OkHttpClient?,
        netUrlMetaData: NetUrlMetaData,
        agreementItemsOption: AgreementItemsOption?
    ) {
        // Once an update is known, including one persisted by an earlier run, no further requests
        // are made.
        if (isHasUpdate) {
            Timber.e("has update,it will not request")
            return
        }
        if (agreementItemsOption == null) {
            Timber.d("asynchronousRequestUpdate agreementItems is null")
            return
        }
        // Set here and cleared only in invokeOnCompletion, so at most one request runs at a time
        // from callers that respect this flag.
        if (isRequestLoading) {
            Timber.i("asynchronousRequestUpdate is loading")
            return
        }
        isRequestLoading = true
        val handler = CoroutineExceptionHandler { _, e -> Timber.e(e) }
        // The exception handler logs failures such as network errors from checkUpdate, so they do
        // not propagate, and the cache is then left unchanged.
        CoroutineScope(SupervisorJob() + Dispatchers.IO + handler).launch {
            val retrofit = Retrofit.Builder()
                .baseUrl(EnvironmentManager.get(RalnezaApiEnvImpl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(obtainOkhttpClient(client))
                .build()

            val service = retrofit.create(PrivacyAgreementService::class.java)

            //打印需要配置的agreementKey，只记录注册的协议
            val filterAgreementItems =
                agreementItemsOption.getMAgreementItemList().filterValues { !it.agreementKey.isNullOrEmpty() }
            // Items whose agreementKey is null or empty were dropped above, so the non-null
            // assertion holds; keys "a" and "b" give "a,b".
            val agreementKeys =
                filterAgreementItems.values.joinToString(separator = ",") { it.agreementKey!! }
            Timber.e("asynchronousRequestUpdate,request agreementKeys=$agreementKeys")

            val response = service.checkUpdate(
                agreementKeys = agreementKeys,
                appKey = netUrlMetaData.appKey,
                appVersion = netUrlMetaData.appVersion,
                platform = "adr"
            )
            // The new response is saved only after the comparison, so each check compares against
            // the previous response; when nothing usable is cached, the comparison is skipped and
            // this response becomes the baseline.
            val netAgreementBeans = response.data
            val mConfigKV = PrivacyAgreeManager.getSharedPreferences()
            val localGson = mConfigKV.getString(PRIVACY_UPDATE_KEY, "")
            val localAgreementBeans = if (localGson != null) {
                val type =
                    object : TypeToken<NetResponse<List<PrivacyAgreeBean>>>() {}.type
                // A cached value that cannot be parsed is logged and treated as missing.
                try {
                    Gson().fromJson<NetResponse<MutableList<PrivacyAgreeBean>>>(localGson, type)
                        .data
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                }
            } else {
                null
            }
            //检查是否更新
            checkHasUpdate(netAgreementBeans, localAgreementBeans)
            //保存最新的网络数据
            mConfigKV.edit().putString(PRIVACY_UPDATE_KEY, Gson().toJson(response)).apply()
        }.invokeOnCompletion {
            // Runs on success, failure or cancellation, so a failed request does not block later
            // ones.
            isRequestLoading = false
        }
    }

    //添加是否更新监听
    fun addHasUpdateListener(hasUpdateListener: () -> Unit) {
        // Lambdas compare by reference, so removal needs the same instance that was added.
        if (mHasUpdateListeners.contains(hasUpdateListener)) return
        mHasUpdateListeners.add(hasUpdateListener)
    }

    //移除是否更新监听
    fun removeHasUpdateListener(hasUpdateListener: () -> Unit) {
        mHasUpdateListeners.remove(hasUpdateListener)
    }

    /**
     * 协议更新返回，通知所有监听者
     */
    private fun dispatchHasUpdateListener() {
        // Listeners always run on the main thread: directly if already there, otherwise posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mHasUpdateListeners.forEach { it.invoke() }
        } else {
            Handler(Looper.getMainLooper()).post { mHasUpdateListeners.forEach { it.invoke() } }
        }
    }

    /**
     * 检查是否是正常热启动的退出启动
     */
    private fun isNormalProcessLaunch(): Boolean {
        //标识组件还没有初始化
        if (!JPrivacyAgreement.isParamsInit()) return true
        //防止重复判断
        if (isNormalProcessLaunch != null) return isNormalProcessLaunch!!
        //不是主进程，直接返回false
        if (!PrivacyProcessUtils.isMainProcess()) {
            // The result is cached for the process lifetime, so hasUpdate stays false in any
            // non-main process.
            isNormalProcessLaunch = false
            return isNormalProcessLaunch!!
        }
        //取首个任务栈顶activity的className，与启动activity比较
        val manager = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val launcherActivity =
            JPrivacyAgreement.params.agreementConfig.launcherActivityClassName
        // With no app task, or no top activity, the left side is null and the check does not
        // match; the result is cached below.
        val onTopActivity =
            manager.appTasks.getOrNull(0)?.taskInfo?.topActivity?.className == launcherActivity
        isNormalProcessLaunch = onTopActivity
        return onTopActivity
    }

    //检查是否存在更新
    private fun checkHasUpdate(
        netAgreementList: List<PrivacyAgreeBean>?,
        localAgreementList: List<PrivacyAgreeBean>?
    ) {
        // An empty or missing server list or local list never counts as an update.
        if (netAgreementList.isNullOrEmpty()) {
            Timber.e("netAgreementList is null")
            return
        }

        if (localAgreementList.isNullOrEmpty()) {
            Timber.e("localAgreementList is null")
            return
        }

        // A count change alone counts as an update; for example 3 server items against 2 local
        // items.
        if (netAgreementList.size != localAgreementList.size) {
            Timber.e("size is unequal,netAgreementList size=${netAgreementList.size},localAgreementList size=${localAgreementList.size}")
            //设置存在更新
            setHasUpdate(true)
            return
        }

        //检查是否存在更新，只要网络协议有一项本地不存在，则隐私协议更新
        if (!localAgreementList.containsAll(netAgreementList)) {
            Timber.e("privacy has update")
            setHasUpdate(true)
            return
        }

    }

    /**
     * 获取okhttp对象
     */
    private fun obtainOkhttpClient(client: OkHttpClient?): OkHttpClient = client
        ?: OkHttpClient.Builder()
            .build()

    /**
     * The flag is always persisted, but listeners fire only when it is true.
     */
    fun setHasUpdate(hasUpdate: Boolean, isUpdateGlobalTag: Boolean = false) {
        Timber.e("setHasUpdate is called, hasUpdate=${hasUpdate},isUpdateGlobalTag=${isUpdateGlobalTag}")
        //做状态更新
        if (isUpdateGlobalTag) {
            isHasUpdate = hasUpdate
        }
        PrivacyAgreeManager.getSharedPreferences().edit()
            .putBoolean(PRIVACY_HAS_UPDATE_KEY, hasUpdate)
            .apply()
        if (hasUpdate) dispatchHasUpdateListener()
    }

    /**
     * 是否存在协议更新
     * isHasUpdate给个默认false
     */
    fun hasUpdate(): Boolean = isHasUpdate && isNormalProcessLaunch()
}
