/*
 * Holds up to two IOneKeyCore implementations created by reflection and forwards every one-key
 * call to one of them. load always creates the default implementation and, when config.needShanYan
 * is set, a second one. Each forwarded call goes through getGrayOneKeyCore, which asks
 * OneKeyGrayManager whether the second implementation stays in use. If it does not, the second one
 * is dropped for good. Calls made before load, after unLoad, or after a failed load reach no
 * implementation, so their callbacks are not invoked here.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey

import android.app.Application
import android.content.Context

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.OneKeyEnvData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountConfig
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.util.handleException

class OneKeyLoginCoreManager : IOneKeyCore {
    private var shanYanOneKey: IOneKeyCore? = null
    private var aliOneKey: IOneKeyCore? = null


    /**
     * The choice is asynchronous, and the gray check runs only while shanYanOneKey is set. A
     * negative answer clears that field, so later calls and getCurrentCarrierName go straight to
     * aliOneKey without asking again. The callback can receive null when loading failed.
     */
    private fun getGrayOneKeyCore(callback:(oneKeyCore:IOneKeyCore?)->Unit){
        if (shanYanOneKey != null) {
            OneKeyGrayManager.getShanYanGray {
                if (it) {
                    callback(shanYanOneKey)
                } else {
                    shanYanOneKey = null
                    callback(aliOneKey)
                }
            }
        } else {
            callback(aliOneKey)
        }
    }

    /**
     * Creates the named class through its no-argument constructor and then loads it. Any
     * exception, such as a missing class or a failed cast to IOneKeyCore, is reported and turned
     * into a null result.
     */
    private fun loadAliOneKey(application: Application, config: AccountConfig, className: String): IOneKeyCore? {
        var cls: Class<*>?
        var oneKeyCore: IOneKeyCore?
        try {
            cls = Class.forName(className)
            oneKeyCore = cls?.newInstance() as IOneKeyCore?
            oneKeyCore?.load(application, config)
        } catch (e: Exception) {
            e.handleException()
            oneKeyCore = null
        }
        return oneKeyCore
    }

    override fun load(application: Application, config: AccountConfig) {
        // A failure here leaves aliOneKey null, which is then the fallback for every gray check
        // that returns false.
        aliOneKey = loadAliOneKey(application, config, "cn.ralneza.jaltetro.android.client.feat.account.onekey.OneKeyCoreImpl")
        if (config.needShanYan) {
            shanYanOneKey = loadAliOneKey(application, config, "cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.shanyan.onekey.ShanYanOneKeyCoreImpl")
        }
    }

    override fun onAuthorizeEnd(authorizer: Authorizer<*, *>) {
        getGrayOneKeyCore {
            it?.onAuthorizeEnd(authorizer)
        }
    }


    override fun checkAliEvn(type: Int, callback: OperationCallBack<OneKeyEnvData>) {
        getGrayOneKeyCore {
            it?.checkAliEvn(type, callback)
        }
    }

    /**
     * token 登录
     */
    override fun startAliOneKeyLogin(token: String, callback: OperationCallBack<String>) {
        getGrayOneKeyCore {
            it?.startAliOneKeyLogin(token, callback)
        }
    }

    override fun startAliOneKeyBind(token: AliOneKeyBindRequestData, callback: OperationCallBack<String>) {
        getGrayOneKeyCore {
            it?.startAliOneKeyBind(token, callback)
        }
    }

    override fun unLoad() {
        // Each implementation is unloaded before its reference is cleared, so calling unLoad a
        // second time does nothing.
        shanYanOneKey?.unLoad()
        aliOneKey?.unLoad()
        shanYanOneKey = null
        aliOneKey = null
    }

    override fun getCurrentCarrierName(context: Context): String? {
        // Prefers shanYanOneKey without running the gray check, so it answers from the second
        // implementation until some earlier gray check has returned false.
        return (shanYanOneKey?:aliOneKey)?.getCurrentCarrierName(context)
    }


}
