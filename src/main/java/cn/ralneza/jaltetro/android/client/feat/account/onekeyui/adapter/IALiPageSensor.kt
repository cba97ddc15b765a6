/*
 * Lets a UI adapter receive an optional page tracker, which adapters use to log element clicks.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor

internal interface IALiPageSensor {

    fun setPageSensor(pageSensor: PageSensor?)
}
