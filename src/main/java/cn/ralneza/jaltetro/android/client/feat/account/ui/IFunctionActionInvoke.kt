/*
 * Contract for a button action handler: actionSerial reports success through an optional callback,
 * and actionParallel may return a Future or null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.BtnActionInfo
import java.util.concurrent.Future

interface IFunctionActionInvoke {
    fun actionParallel(actionInfo: BtnActionInfo):Future<Boolean>?
    fun actionSerial(actionInfo: BtnActionInfo, resultCallBack: ((Boolean) -> Unit)? = null)
}
