/*
 * Fetches the related accounts through remoteApi.userListRelative, filters the list, and passes
 * the result to resultSucceed. Failures go to resultFailed. The request is only sent when the
 * callback has a lifecycle owner.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.accountswitch

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem

/**
 * 账号切换鉴权
 * 1. 获取关联账号列表 [AuthType.AccountSwitch]
 */
class AccountSwitchAuthorizer : Authorizer<String, List<UserRelativeAccountItem>>(AuthType.AccountSwitch) {
    override fun onAuthorize(param: String?) {
        checkLogin {
            checkOwnerAndBind {
                remoteApi.userListRelative({
                    //这个地方 需要 进行 账号 重新组装
                    val listItem = createAccountManagerGroup(it)
                    resultSucceed(listItem)
                }, ::resultFailed)
            }
        }
    }

    /**
     * 账号重新组装
     *
     * 过滤掉 credentialType 为 6 的账号
     */
    private fun createAccountManagerGroup(originList: List<UserRelativeAccountItem>): List<UserRelativeAccountItem> {
        val finalUnregulatedList = arrayListOf<UserRelativeAccountItem>()
        for (item in originList) {
            // Drops items whose credentialType is 6 and keeps the rest in order. For example,
            // types [1, 6, 2] become [1, 2]. An empty list stays empty.
            if (item.credentialType == 6) {
                continue
            }
            finalUnregulatedList.add(item)
        }
        return finalUnregulatedList
    }
}
