/*
 * Implements the one-key core by running each login, bind or environment check through an
 * authorizer that is created on demand and cached by AuthType. A start call first looks in the
 * cache. If the entry is absent, it instantiates the registered class by reflection, then forwards
 * the callback and input to it. onAuthorizeEnd evicts the entry, so the next call builds a new
 * one. load publishes the app id and Application through the companion, and unLoad clears them.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey

import android.app.Application
import android.content.Context
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.onekey.author.ALiEnvAvailableAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.onekey.author.ALiOneKeyBindAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.onekey.author.ALiOneKeyLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.onekey.utils.OneKeyFlowManager
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

internal class OneKeyCoreImpl : IOneKeyCore {

    companion object {
        /**
         * Set by load and cleared by unLoad, so readers get null before load or after unLoad.
         */
        var oneKeyAppId: String? = null
            private set

        var application: Application? = null
            private set
    }

    /**
     * Live authorizers, at most one per AuthType. An entry stays until onAuthorizeEnd removes it,
     * so repeated starts in the meantime reuse the same instance.
     */
    private val sAuthorizerMap: MutableMap<AuthType, Authorizer<*,*>> = HashMap()

    /**
     * Classes built by getAuthorizer, each of which needs a no-argument constructor for
     * newInstance. An AuthType missing from this map yields no authorizer.
     */
    private val sAuthorizerRegisterList: Map<AuthType, Class<out Authorizer<*, *>>> =
        mapOf(
            AuthType.ALiOneKeyLogin to ALiOneKeyLoginAuthorizer::class.java,
            AuthType.ALiOneKeyBind to ALiOneKeyBindAuthorizer::class.java,
            AuthType.ALiEnvCheck to ALiEnvAvailableAuthorizer::class.java
        )

    override fun load(application: Application, config: AccountConfig){
        oneKeyAppId = config.oneKeyAppId
        Companion.application = application
        // Resets the shared keys to their default values on every load.
        OneKeyConstant.PROTOCOL_WEB_VIEW_NAME = "name"
        OneKeyConstant.PROTOCOL_WEB_VIEW_URL = "url"
    }

    override fun unLoad() {
        oneKeyAppId = null
        Companion.application = null
    }

    override fun getCurrentCarrierName(context: Context): String? {
        return OneKeyFlowManager.getInstanceCanNull(context)?.currentCarrierName
    }

    /**
     * If no authorizer can be obtained, or it is not the expected class, the call returns without
     * ever invoking callBack.
     */
    override fun startAliOneKeyLogin(
        token: String,
        callBack: OperationCallBack<String>
    ) {
        (getAuthorizerOrInitOne(AuthType.ALiOneKeyLogin) as? ALiOneKeyLoginAuthorizer)?.authorize(
            callBack,
            token
        )
    }

    override fun startAliOneKeyBind(
        requestData: AliOneKeyBindRequestData,
        callBack: OperationCallBack<String>
    ) {
        (getAuthorizerOrInitOne(AuthType.ALiOneKeyBind) as? ALiOneKeyBindAuthorizer)?.authorize(
            callBack,
            requestData
        )
    }

    override fun onAuthorizeEnd(authorizer: Authorizer<*, *>) {
        // Removes by the authorizer's own authType, which is the same key initAuthorizer stores it
        // under.
        sAuthorizerMap.remove(authorizer.authType)
    }

    override fun checkAliEvn(time: Int, operationCallBack: OperationCallBack<OneKeyEnvData>) {
        (getAuthorizerOrInitOne(AuthType.ALiEnvCheck) as? ALiEnvAvailableAuthorizer)?.authorize(
            operationCallBack,
            time
        )
    }


    private fun getAuthorizerOrInitOne(authType: AuthType): Authorizer<*, *>? {
        return getAuthorizer(authType, true)
    }

    /**
     * Example: the first startAliOneKeyLogin finds no entry, so it creates an
     * ALiOneKeyLoginAuthorizer, caches it and returns it. A second call before onAuthorizeEnd gets
     * the cached instance. When init is false, a miss returns null.
     */
    private fun getAuthorizer(authType: AuthType, init: Boolean = false): Authorizer<*, *>? {
        var authorizer = sAuthorizerMap[authType]
        if (null == authorizer && init) {
            sAuthorizerRegisterList[authType]?.newInstance()?.let {
                // initAuthorizer stores the instance under the authType it reports. If that key is
                // already taken, the new instance is discarded and this method returns null.
                if (initAuthorizer(it)) {
                    authorizer = it
                }
            }
        }
        return authorizer
    }

    /**
     * Returns true only when the authorizer was inserted, and never replaces an existing entry.
     */
    private fun initAuthorizer(authorizer: Authorizer<*, *>): Boolean {
        if (!sAuthorizerMap.containsKey(authorizer.authType)) {
            sAuthorizerMap[authorizer.authType] = authorizer
            return true
        }
        return false
    }
}
