/*
 * Wraps a report response; success needs both code and subCode to match exactly.
 */
package cn.ralneza.android.core.base.ocpd.repository.info

data class OcpdActivateRequestInfo(val code: String, val subCode: String) {
    /**
     * code => SUCCESS
     * sub_code => 200
     * */
    fun isSuccess(): Boolean = code == "SUCCESS" && subCode == "200"
}
