/*
 * Handler lookup key; data-class equality on name lets new instances match.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

data class FunctionInfo(val name:String?)
