/*
 * Routes an operation error that signals a forced bind. The caller's forceBindCallback runs first,
 * then the current credential is set, the bizToken from the error's JSON message is stored, and
 * the matching bind screen opens with the original result callback. Any other error only runs
 * notForceBindCallback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import org.json.JSONObject

fun OperationError.forceBind(activity: FragmentActivity,
                             configuration: AccountConfiguration,
                             credentialType: CredentialType = CredentialType.WeChat,
                             forceBindCallback: () -> Unit,
                             notForceBindCallback: () -> Unit) {

    when {
        // This check runs before the phone check, so if both are true this branch wins. It records
        // Phone as the current credential regardless of credentialType, which only the second
        // branch uses.
        isForceBindWechat() -> {
            forceBindCallback.invoke()
            AccountManager.me.currentMyCredential = CredentialType.Phone
            // The message must parse as a JSON object. optString gives an empty token when
            // bizToken is absent, and the token is stored before the bind screen opens.
            JSONObject(message).optString("bizToken")
                .also {
                    UserInfoProviderProtocol.setBizToken(it)
                    AccountManager.me.showWeChatBindActivity(activity,
                        configuration,
                        it,
                        AccountManager.me.originResultCallBack)
                }
        }

        isForceBindPhone() -> {
            forceBindCallback.invoke()
            AccountManager.me.currentMyCredential = credentialType
            JSONObject(message).optString("bizToken")
                .also {
                    UserInfoProviderProtocol.setBizToken(it)
                    AccountManager.me.showPhoneBindActivity(activity,
                        configuration,
                        it,
                        AccountManager.me.originResultCallBack)
                }
        }

        else -> {
            notForceBindCallback.invoke()
        }
    }
}
