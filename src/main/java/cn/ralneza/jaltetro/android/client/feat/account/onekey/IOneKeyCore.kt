/*
 * Declares the one-key login contract. load stores app-level setup before use, and unLoad clears
 * it. The login, bind and environment-check methods each hand their input to an authorization flow
 * that reports back through an OperationCallBack. onAuthorizeEnd is the hook a finished authorizer
 * calls so the core can release it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey

import android.app.Application
import android.content.Context
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData

interface IOneKeyCore {

    /**
     * 加载方法
     */
    fun load(application: Application, config: AccountConfig)

    /**
     * 卸载
     */
    fun unLoad()

    /**
     * 阿里 - 获取当前运营商
     */
    fun getCurrentCarrierName(context: Context): String?

    /**
     * 阿里 - 鉴权
     */
    fun startAliOneKeyLogin(
        token: String,
        callBack: OperationCallBack<String>
    )


    /**
     * 阿里- 一键绑定
     */
    fun startAliOneKeyBind(
        requestData: AliOneKeyBindRequestData,
        callBack: OperationCallBack<String>
    )

    /**
     * Called once an authorizer's flow is over, so the core can drop whatever it keeps for that
     * authorizer.
     */
    fun onAuthorizeEnd(authorizer: Authorizer<*, *>)

    /**
     * 阿里云-验证环境
     */
    fun checkAliEvn(time: Int, operationCallBack: OperationCallBack<OneKeyEnvData>)
}
