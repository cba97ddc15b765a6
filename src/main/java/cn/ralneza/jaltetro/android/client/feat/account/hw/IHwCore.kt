/*
 * Declares the hw account module's contract. load and unLoad take an Application around its use.
 * The environment check, bind, authorize and unbind steps report through an OperationCallBack of
 * String.
 */
package cn.ralneza.jaltetro.android.client.feat.account.hw

import android.app.Activity
import android.app.Application

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack

interface IHwCore {
    fun load(application: Application)
    fun unLoad()
    fun checkHwEvn(activity: Activity, callback: OperationCallBack<String>)
    fun startHwBind(activity: Activity, callback: OperationCallBack<String>)
    fun startHwAuthorize(activity: Activity, callback: OperationCallBack<String>)
    /**
     * Receives an auth result; errMsg is nullable.
     */
    fun onHwAuthResponse(authCode: String, requestId: Int, errMsg: String?)
    fun onUnbindHw(callback: OperationCallBack<String>)
    fun onAuthorizeEnd(authorizer: Authorizer<*, *>)
}
