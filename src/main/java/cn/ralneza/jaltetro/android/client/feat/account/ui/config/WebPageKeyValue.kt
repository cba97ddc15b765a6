package cn.ralneza.jaltetro.android.client.feat.account.ui.config

/**
 * The page keys the account web pages are opened with. A null key leaves the pageKey parameter
 * out of the URL; the app overrides the ones its web pages need.
 */
open class WebPageKeyValue {
    open fun changePhonePageValue(): String? = null
    open fun changeWeChatPageValue(): String? = null
    open fun accountLogoutValue(): String? = null
    open fun unbindPhonePageValue(): String? = null
    open fun unbindWeChatPageValue(): String? = null
    open fun unbindHwPageValue(): String? = null
}
