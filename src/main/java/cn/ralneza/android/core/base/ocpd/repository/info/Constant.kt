/*
 * Holds the endpoint address that tracking reports are sent to.
 */
package cn.ralneza.android.core.base.ocpd.repository.info

object Constant {

    const val REPORT_URL = "https://api.example/api/hermes/ad/v1/hua-wei/report-track-info"
}
