package cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify

import androidx.annotation.IntDef

/**
 * How a flow ends: 0 closes every page of the flow, 1 only reports the result and keeps the pages.
 */
@IntDef(0, 1)
@Retention(AnnotationRetention.SOURCE)
annotation class AccountFinishModel
