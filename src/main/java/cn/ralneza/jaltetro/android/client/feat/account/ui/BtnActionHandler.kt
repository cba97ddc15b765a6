/*
 * Runs the actions attached to a button by finding a handler for each action's type and method and
 * invoking it. Lookups try a caller-supplied register first, then the shared one, which init fills
 * with GET and POST handlers in the http bucket. Actions either run one after another and stop at
 * the first failure, or all start at once without waiting for results.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.net.Uri
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.Future

object BtnActionHandler {
    /**
     * Shared fallback register; assigning a new one drops the GET and POST handlers added in init.
     */
    var btnActionHandlerRegister:BtnActionHandlerRegister = BtnActionHandlerRegister()

    /**
     * Reports false when no handler matches or when the lookup or a synchronous handler call
     * throws; otherwise reporting is left to the handler.
     */
    private fun btnActionSerial(info: BtnActionInfo, register: BtnActionHandlerRegister? = null, resultCallBack: ((Boolean)->Unit)? = null) {
        try {
            var function = register?.getFunction(info.type,info.data?.method)
            if (function == null){
                function = btnActionHandlerRegister.getFunction(info.type,info.data?.method)
            }
            if (null != function){
                function.actionSerial(info,resultCallBack)
            }else{
                resultCallBack?.invoke(false)
            }
        }catch (ex:Throwable){
            resultCallBack?.invoke(false)
        }

    }

    /**
     * Uses only the shared register, passes no callback and swallows exceptions, so the caller
     * never learns the outcome.
     */
    fun btnActionParallel(actionInfo: BtnActionInfo) {
        try {
            val function = btnActionHandlerRegister.getFunction(actionInfo.type,actionInfo.data?.method)
            if (null != function){
                function.actionSerial(actionInfo)
            }
        }catch (ex:Throwable){
        }
    }

    /**
     * Starts each action in order without waiting for earlier ones, and does nothing for a null
     * info or action list.
     */
    fun handleBtnClickNoResult(info: BtnInfo?, register: BtnActionHandlerRegister? = null){
        info?.actions?.forEach {
            btnActionSerial(it,register)
        }
    }

    fun handleBtnClickSerial(info: BtnInfo?,  register: BtnActionHandlerRegister? = null,resultCallBack: (Boolean) -> Unit) {
        nextAction(0,info?.actions,register,resultCallBack)
    }

    /**
     * Walks the list through callbacks: a success recurses with the next index, the first false
     * ends with false, and passing the end reports true. With three actions where the second
     * fails, the callback fires once with false and the third never starts. A null or empty list
     * reports true at once.
     */
    private fun nextAction(startIndex: Int, action: List<BtnActionInfo>?, clickHandler: BtnActionHandlerRegister? = null,resultCallBack: (Boolean) -> Unit) {
        if (action.isNullOrEmpty()){
            resultCallBack.invoke(true)
            return
        }
        if (startIndex >= action.size){
            resultCallBack.invoke(true)
        }else{
            val actionInfo = action[startIndex]
            btnActionSerial(actionInfo,clickHandler){ result ->
                if (result){
                    nextAction(startIndex + 1,action,clickHandler,resultCallBack)
                }else{
                    resultCallBack.invoke(false)
                }
            }
        }
    }

    init {
        btnActionHandlerRegister.registerHttpBucket(FunctionInfo(BtnActionHandlerRegister.METHOD_GET),object : IFunctionActionInvoke {
            override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                return null
            }

            override fun actionSerial(actionInfo: BtnActionInfo, resultCallBack: ((Boolean) -> Unit)?) {
                val gson = Gson()
                // Gson returns null for a null params string, which leaves the URL unchanged.
                val params: Map<String, String>? = gson.fromJson(actionInfo.data?.params, object : TypeToken<Map<String, String>>() {}.type)
                val uri = Uri.parse(actionInfo.data?.url ?: "")
                val urlP = uri.buildUpon()
                params?.forEach {
                    // Entries with an empty key or empty value are dropped, so url "/a" with
                    // params {"id":"7","t":""} becomes "/a?id=7".
                    if (it.key.isNotEmpty()&&!it.value.isNullOrEmpty()){
                        urlP.appendQueryParameter(it.key,it.value)
                    }
                }
                AccountCoreManager.me.modelGet(urlP.build().toString() ?: "", {
                    resultCallBack?.invoke(true)
                }, {
                    resultCallBack?.invoke(false)
                })
            }

        })
        btnActionHandlerRegister.registerHttpBucket(FunctionInfo(BtnActionHandlerRegister.METHOD_POST),object : IFunctionActionInvoke {
            override fun actionParallel(actionInfo: BtnActionInfo): Future<Boolean>? {
                return null
            }

            override fun actionSerial(actionInfo: BtnActionInfo, resultCallBack: ((Boolean) -> Unit)?) {
                val gson = Gson()
                val params: Map<String, String>? = gson.fromJson(actionInfo.data?.params, object : TypeToken<Map<String, String>>() {}.type)
                // Unlike GET, the parsed map goes to modelPost unfiltered, and a missing url
                // becomes an empty string.
                AccountCoreManager.me.modelPost(actionInfo.data?.url ?: "",params, {resultCallBack?.invoke(true)}, {resultCallBack?.invoke(false)})
            }

        })
    }


}
