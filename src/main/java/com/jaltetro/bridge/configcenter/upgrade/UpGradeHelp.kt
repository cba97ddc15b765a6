/*
 * Adds two RxJava operators that turn each upstream bridge result into a version-update answer,
 * emitted as a JSON response string. checkNewVersionV1 parses the upstream string as a
 * BridgeResponse and passes it through unchanged when its code is 200. Otherwise it asks
 * JoJoConfigClient for version info and emits one success or error response. checkNewVersionV2
 * ignores the upstream value and runs UpgradeManager's check. When a newer version exists, it
 * shows UpgradeDialogFragment, and that path emits only from the dialog's cancel or error
 * callback.
 */
package com.jaltetro.bridge.configcenter.upgrade

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import cn.ralneza.jaltetro.android.common.upgrade.UpgradeManager
import cn.ralneza.jaltetro.android.common.upgrade.callback.NewVersionCallback
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.config_center.JoJoConfigClient
import com.jaltetro.biz.config_center.bean.VersionInfoBean
import com.jaltetro.biz.config_center.exception.NoUpdateException
import com.jaltetro.biz.config_center.upgrade.IUpGradeFragmentCallback
import com.jaltetro.biz.config_center.upgrade.UpgradeDialogFragment
import com.jaltetro.bridge.configcenter.UpdateRespBean
import com.jaltetro.bridge.core.BridgeResponse
import com.jaltetro.bridge.core.ktx.responseError
import com.jaltetro.bridge.core.ktx.responseSuccess
import io.reactivex.Observable
import timber.log.Timber

/***
 * 升级，兼容旧版
 */
fun Observable<String>.checkNewVersionV1(showDefaultAlert: Boolean): Observable<String> = this.flatMap { v1Result ->
    val respBean = try {
        // An empty upstream string, or one Gson cannot parse, becomes null (exceptions are
        // swallowed), so the code falls through to the error fallback below.
        if (TextUtils.isEmpty(v1Result)) null else GsonUtils.fromJson(v1Result, BridgeResponse::class.java)
    } catch (e: Exception) { null } ?: run {
        // Builds a default error response string and parses it so respBean is non-null from here
        // on; the !! throws a NullPointerException inside flatMap if that parse also yields null.
        val errorJson = responseError()
        (try {
            if (TextUtils.isEmpty(errorJson)) null else GsonUtils.fromJson(errorJson, BridgeResponse::class.java)
        } catch (e: Exception) { null })!!
    }

    // Code 200 means the upstream call already succeeded, so the original string is forwarded
    // untouched and no update request is made.
    if (respBean.isSuccess()) {
        Observable.just(v1Result)
    } else {
        // Every callback path below calls onNext exactly once and then onComplete, so a subscriber
        // gets a single response for each failed upstream item.
        Observable.create<String> { emitter ->
            JoJoConfigClient.getVersionUpdate(object : JoJoConfigClient.OnConfigCallback<VersionInfoBean?> {
                override fun onStart() {
                }

                override fun onResult(bean: VersionInfoBean?) {
                    // A null bean is reported as success with empty fields and updateType 0, the
                    // same shape as the NoUpdateException case.
                    if (bean == null) {
                        emitter.onNext(
                            responseSuccess(
                                UpdateRespBean("", "", "", 0, "Android", "")
                            )
                        )
                        emitter.onComplete()
                        return
                    }

                    val name = bean.name ?: ""//版本名称
                    val remark = bean.remark ?: ""//更新说明
                    val url = bean.url ?: ""//更新地址
                    // Missing fields fall back to empty strings, to 0 for updateType and to
                    // "Android" for platform, so UpdateRespBean never receives a null.
                    val updateType = bean.updateType?.value ?: 0
                    val platform = bean.platform ?: "Android"
                    val channel = bean.channel ?: ""
                    emitter.onNext(
                        responseSuccess(
                            UpdateRespBean(
                                name,
                                remark,
                                url,
                                updateType,
                                platform,
                                channel
                            )
                        )
                    )
                    emitter.onComplete()
                }

                override fun onCache(bean: VersionInfoBean?): Boolean = false

                override fun onFail(msg: String?, throwable: Throwable) {
                    // NoUpdateException counts as success with an empty UpdateRespBean; any other
                    // failure becomes an error response carrying msg, or a fixed fallback text
                    // when msg is null.
                    if (throwable is NoUpdateException) {
                        emitter.onNext(
                            responseSuccess(
                                UpdateRespBean("", "", "", 0, "Android", "")
                            )
                        )
                        emitter.onComplete()
                    } else {
                        emitter.onNext(
                            responseError(msg ?: "版本更新拉取失败")
                        )
                        emitter.onComplete()
                    }
                }
            }, showDefaultAlert)
        }
    }
}

/**
 * 升级，新版本中提供
 */
fun Observable<String>.checkNewVersionV2(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner): Observable<String> = this.flatMap {

    // The upstream value is unused; each upstream item starts a fresh check tied to
    // lifecycleOwner.
    Observable.create<String> { emitter ->

        UpgradeManager.checkNewVersion(lifecycleOwner, object : NewVersionCallback {
            override fun onNewVersionAvailable(latestVersion: NewVersionInfo) {
                Timber.e("==>> 版本更新：发现新版本:%s", GsonUtils.toJson(latestVersion))
                // Nothing is emitted here; the stream stays open until the dialog calls onCancel
                // (empty-message error) or onError (error carrying its message).
                UpgradeDialogFragment.newInstance(latestVersion, object : IUpGradeFragmentCallback {
                    override fun onCancel() {
                        emitter.onNext(responseError(""))
                        emitter.onComplete()
                    }

                    override fun onError(errorMessage: String) {
                        emitter.onNext(responseError(errorMessage))
                        emitter.onComplete()
                    }

                }).show(fragmentManager, "UpgradeDialogFragment")
            }

            // Being already up to date is reported as an error response with a message, not as
            // success.
            override fun weAreAlreadyUpToDate() {
                Timber.e("==>> 版本更新：已经是最新的版本了")
                emitter.onNext(responseError("已经是最新的版本了"))
                emitter.onComplete()
            }

            // Any state change ends the stream with an empty-message error response, whatever the
            // value of isChanged.
            override fun onStateChange(isChanged: Boolean) {
                Timber.e("==>> 版本更新：状态变更:%s", isChanged)
                emitter.onNext(responseError(""))
                emitter.onComplete()
            }

            override fun error() {
                Timber.e("==>> 版本更新：发生了错误，无需更新")
                emitter.onNext(responseError(""))
                emitter.onComplete()
            }
        })
    }
}
