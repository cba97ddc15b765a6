/*
 * Gives subclasses a WeChat IWXAPI handle built from the context and app id.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore

import android.content.Context

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

abstract class AbsApi(context: Context, id: String) {
    /**
     * Passing true asks the SDK to verify the app signature.
     */
    internal val api: IWXAPI = WXAPIFactory.createWXAPI(context, id, true)
}
