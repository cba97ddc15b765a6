/*
 * Keeps a single boolean that records whether the activation report has succeeded. It is stored in
 * an MMKV store opened in multi-process mode, and it defaults to false until it is set.
 */
package cn.ralneza.android.core.base.ocpd

import com.tencent.mmkv.MMKV

class HwOcpdReportStorage {
    companion object {

        private const val HUAWEI_OCPD_REPORT_TAG = "HUAWEI_OCPD_REPORT_TAG"
        private const val IS_REPORT_HUAWEI_OCPD = "IS_REPORT_HUAWEI_OCPD"

        /**
         * A shared instance, created on first use under a lock on the class.
         */
        val me: HwOcpdReportStorage by lazy(HwOcpdReportStorage::class.java) {
            HwOcpdReportStorage()
        }
    }

    private val kv: MMKV by lazy {
        MMKV.mmkvWithID(HUAWEI_OCPD_REPORT_TAG, MMKV.MULTI_PROCESS_MODE)
    }

    fun isReportHuaweiOcpd():Boolean {
        return kv.getBoolean(IS_REPORT_HUAWEI_OCPD,false)
    }

    fun setReportHuaweiOcpdTrue() {
        kv.putBoolean(IS_REPORT_HUAWEI_OCPD,true)
    }
}
