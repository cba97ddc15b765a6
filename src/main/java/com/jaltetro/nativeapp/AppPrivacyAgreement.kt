/*
 * Configures and starts the privacy agreement library at application start. init fills agreement
 * parameters (app version, product key, channel, texts, an information-collection item and a UI
 * config) and turns them into a config. It then adds an event listener, an agree interceptor, the
 * splash activity as launcher and its own OkHttp client. The built config and initSdkInvoke go to
 * JPrivacyAgreement.init. The interceptor keeps the agreed state in CacheUtils.
 */
package com.jaltetro.nativeapp

import android.app.Application
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.jaltetro.lib.info.InfoManager
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.build.AgreementEventListener
import com.jaltetro.lib.privacy.build.AgreementItemsOption
import com.jaltetro.lib.privacy.build.DefaultAgreementUiConfig
import com.jaltetro.lib.privacy.build.IAgreeIntercept
import com.jaltetro.lib.privacy.build.NetUrlMetaData
import com.jaltetro.lib.privacy.build.PrivacyAgreementParams
import com.jaltetro.nativeapp.common.network.NetPrivacyHead
import com.jaltetro.nativeapp.launch.SplashActivity
import com.jaltetro.nativeapp.util.AppInfo
import com.jaltetro.nativeapp.util.SettingUtils
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/**
 * 隐私声明
 */
object AppPrivacyAgreement {

    /**
     * initSdkInvoke is passed through unchanged, so this object never calls it itself.
     */
    fun init(application: Application, initSdkInvoke: () -> Unit) {
        JPrivacyAgreement.init(
            PrivacyAgreementParams.with(
                application,
                NetUrlMetaData(
                    AppUtils.getAppVersionName(),
                    AppInfo.getProductKey(),
                    InfoManager.getAppInfo().channel
                )
            ).apply {
                setAgreementTitle(R.string.user_agreement)
                setAgreementUpdateTitle(R.string.user_agreement_upgrade)
                setAgreementDesc(
                    application.getString(
                        R.string.user_agreement_content,
                        AppUtils.getAppName()
                    )
                )
                setAgreementListDesc(R.string.user_agreement_read)
                setAgreementItemsOption(AgreementItemsOption(application).apply {
                    // The token supplier turns a missing cached token into an empty string, so it
                    // never returns null.
                    putInformationCollection("kousuan", AppInfo.getProductKey()
                    ) { UserCache.getUserToken() ?: "" }
                })
                setAgreementUiConfig(AppAgreementUiConfig())
            }.obtainConfig().apply {
                // obtainConfig switches from the parameter builder to the config builder, and the
                // listener, interceptor, launcher and client below are set on it before build.
                setAgreementEventListener(AppAgreementEventListener())
                setAgreeIntercept(AppAgreeIntercept())
                setLauncherActivityClassName(SplashActivity::class.java.name)
                setOkHttpClient(obtainOkHttpClient())
            }.build(), initSdkInvoke)
    }

    /**
     * The client has one interceptor that adds the privacy headers to every request it sends.
     */
    private fun obtainOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                val originalRequest = chain.request()
                val builder = originalRequest.newBuilder()

                // The privacy headers are copied first and the request's own headers are put over
                // them, so the request's value wins when a name is in both. Because Kotlin's toMap
                // keeps the last pair for a repeated name, a header sent several times reaches the
                // server only once.
                val headers = HashMap(NetPrivacyHead.privacyHeaderMap)
                val map = originalRequest.headers.toMap()
                headers.putAll(map)
                builder.headers(headers.toHeaders())

                chain.proceed(builder.build())
            }
            .build();
    }

    /**
     * Gives the library the dialog layout, style and view ids it binds its buttons and texts to.
     */
    private class AppAgreementUiConfig : DefaultAgreementUiConfig() {

        override fun getDisagreeButtonId(): Int = R.id.tv_disagree_exit

        override fun getAgreeButtonId(): Int = R.id.iv_agree

        override fun getAgreementTitleId(): Int = R.id.tv_title

        override fun getAgreementDescId(): Int = R.id.tv_content

        override fun getAgreementListId(): Int = R.id.tv_read_agreement

        override fun getStyle(): Int {
            return R.style.Theme_PrivacyAgreement_portrait
        }

        override fun getLayoutId(): Int {
            return R.layout.dialog_fragment_agreement
        }

    }

    private class AppAgreementEventListener : AgreementEventListener {

        override fun onViewCreate(view: View?) {
            super.onViewCreate(view)
        }

        /**
         * A title longer than two characters loses its first and last character, so "[Terms]"
         * opens as "Terms". A title of length two or less is passed on unchanged.
         */
        override fun onUrlJumpClick(context: Context, title: String, url: String) {
            var text = title
            if (title.length > 2) {
                text = title.substring(1, title.length - 1)
            }
            SettingUtils.openUrl(
                url,
                text
            )
        }

    }

    /**
     * Routes the library's read and write of the agreed state to CacheUtils.
     */
    private class AppAgreeIntercept : IAgreeIntercept {
        override fun isAgree(): Boolean {
            return CacheUtils.getAgree()
        }

        override fun setAgree(isAgree: Boolean) {
            CacheUtils.cacheAgree(isAgree)
        }
    }

}
