package cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify

/**
 * A page of the account flow that ResultNotify keeps while the flow runs.
 */
interface IPageLife {
    /**
     * Called once when ResultNotify drops the page at the end of the flow.
     */
    fun pageLifeDestroy()
}
