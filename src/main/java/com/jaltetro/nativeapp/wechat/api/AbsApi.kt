/*
 * Gives each subclass one IWXAPI instance, built from the given context and app id.
 */
package com.jaltetro.nativeapp.wechat.api

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

abstract class AbsApi(context: Context, id: String) {

    val api: IWXAPI = WXAPIFactory.createWXAPI(context, id, true)

}
