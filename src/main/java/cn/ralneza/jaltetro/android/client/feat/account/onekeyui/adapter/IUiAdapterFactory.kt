/*
 * Creates a UI adapter for a given page type and force-bind flag.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

/**
 * 标准化的UI适配方案
 */
internal interface IUiAdapterFactory {
    fun createUIAdapter(type: String, forceBind: Boolean): IAliUiAdapter
}
