/*
 * Fetches the account management list from the remote API, inside the login and owner/bind checks,
 * and reports it as groups. The raw item list is filtered by credential type and wrapped into at
 * most one group before resultSucceed; the incoming data string is only logged.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

class AccountManagerAuthorizer :
    Authorizer<String, List<List<AccountManagerItem>>>(AuthType.AccountManager) {

    fun createAccountManagerGroup(list: List<AccountManagerItem>): List<List<AccountManagerItem>> {
        // Type 1 is always kept, types 2 and 7 only when their core config flag is on, and any
        // other type is dropped; e.g. types [1, 2, 5] with needWechat false leave just the type 1
        // item.
        val items = list.filter {
            when (it.credentialType) {
                1 -> true
                2 -> AccountCoreManager.me.coreConfig.needWechat
                7 -> AccountCoreManager.me.coreConfig.needHw
                else -> false
            }
        }
        // An empty filtered list yields an empty outer list, not one empty group.
        return mutableListOf<List<AccountManagerItem>>().apply {
            if (items.isNotEmpty()) add(items)
        }
    }

    override fun onAuthorize(data: String?) {
        checkLogin {
            AccountLogger.d(tag, "account manager: $data")
            checkOwnerAndBind {
                remoteApi.accountManager(
                    { resultSucceed(createAccountManagerGroup(it)) },
                    { resultFailed(it) }
                )
            }
        }
    }
}
