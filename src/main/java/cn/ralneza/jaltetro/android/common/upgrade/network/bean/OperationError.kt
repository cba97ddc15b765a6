/*
 * Describes a failed upgrade operation by numeric code and message; the two checks compare the
 * code against the companion constants.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

data class OperationError(
        val code: Int,
        val message: String
) {
    fun inNetworkError(): Boolean = code == CODE_NETWORK_ERROR
    fun inServerError(): Boolean = code == CODE_SERVER_ERROR

    companion object {
        const val CODE_UNKNOWN_ERROR = 10000
        const val CODE_NETWORK_ERROR = 10010
        const val CODE_SERVER_ERROR = 10011
    }
}
