/*
 * Fixed set of notice levels, each a singleton carrying a numeric value; Warning and Dialog share
 * value 1, so the value alone cannot tell them apart.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.notice

sealed class NoticeLevel(val value: Int = 0) {

    /**
     * These factories return the shared singleton objects, not new instances.
     */
    companion object {
        fun succeed() = Succeed
        fun warning() = Warning
        fun error() = Error
        fun dialog() = Dialog
    }
    object Succeed : NoticeLevel(0)
    object Warning : NoticeLevel(1)
    object Error : NoticeLevel(2)
    object Dialog : NoticeLevel(1)
}
