/*
 * Sends "act" and "login" track-info reports to a remote URL. Both public entry points go through
 * report, which fails at once when y.e() is false and otherwise defers to realReport. realReport
 * looks up a track id and device info, builds an UploadAdvBehaviorReq, sends it through
 * OcpdRepository and turns a reply without success into an error. An activation is skipped once
 * the HwOcpdReportStorage flag is true, and that flag is set only in the success callback. Login
 * reports are sent on every call.
 */
package cn.ralneza.android.core.base.ocpd

import android.annotation.SuppressLint
import android.content.Context
import cn.ralneza.android.core.base.logger.e.a.b
import cn.ralneza.android.core.base.ocpd.repository.OcpdRepository
import cn.ralneza.android.core.base.ocpd.repository.info.OcpdActivateRequestInfo
import cn.ralneza.android.core.base.ocpd.repository.info.UploadAdvBehaviorReq
import cn.ralneza.android.core.base.ocpd.utils.DeviceInfoUtils
import cn.ralneza.android.core.base.ocpd.utils.TrackIdUtils
import com.blankj.utilcode.util.d
import com.blankj.utilcode.util.y
import h.a.i_2
import h.a.t.b.a

@SuppressLint("CheckResult")
object HWOcpdManager {

    private fun realReport(context: Context, reportUrl: String, customActionTypeDefine: String, userId: String? = null): i_2<OcpdActivateRequestInfo> {
        return i_2.r(1)
            .s {
                val packageName = d.b()
                val trackId = TrackIdUtils.getTrackId(context, packageName)
                // A null or empty track id stops the chain before any device lookup or network
                // call, and it surfaces as a failure.
                if (trackId.isNullOrEmpty()) {
                    throw  RuntimeException("track id is null")
                }
                val deviceInfo = DeviceInfoUtils.getDeviceInfo(context)
                UploadAdvBehaviorReq(
                    trackId,
                    deviceInfo.deviceIdType,
                    deviceInfo.deviceId,
                    customActionTypeDefine,
                    userId = userId
                )
            }.j {
                OcpdRepository.me.activate(it, reportUrl)
            }.s {
                // A reply that arrives but whose isSuccess() is false becomes an error carrying
                // its code, so the caller's failure callback handles it like a network error.
                if (!it.isSuccess()) {
                    throw  RuntimeException("report fail,code is ${it.code}")
                }
                it
            }.G(h.a.z.a.c())
            .t(a.a())
    }

    private fun report(
        context: Context,
        reportUrl: String = "https://api.example/api/hermes/ad/v1/hua-wei/report-track-info",
        customActionTypeDefine: String,
        userId: String? = null
    ): i_2<OcpdActivateRequestInfo> {
        // When y.e() returns false, no request is built and the returned chain fails immediately
        // with this message.
        if (!y.e()) {
            return i_2.h(RuntimeException("do not report in other process"))
        }

        // perform the actual upload
        return i_2.r(1)
            .j {
                realReport(context, reportUrl, customActionTypeDefine, userId)
            }

    }

    fun reportActivate(
        context: Context,
        reportUrl: String = "https://api.example/api/hermes/ad/v1/hua-wei/report-track-info"
    ) {
        // A failed activation leaves the flag false, so the next call tries again.
        if (HwOcpdReportStorage.me.isReportHuaweiOcpd()) {
            return
        }
        report(context, reportUrl,"act").C(
            {
                HwOcpdReportStorage.me.setReportHuaweiOcpdTrue()
                b.d.c("report success")
            }, {
                // The same message goes to two separate loggers.
                val message = "report fail,message is ${it.message}"
                b.d.e(message)
                cn.ralneza.android.core.base.logger.e.b.b.d.e(message)
            }
        )
    }

    fun reportLogin(
            context: Context,
            reportUrl: String = "https://api.example/api/hermes/ad/v1/hua-wei/report-track-info",
            userId: String? = null
    ) {
        // No stored flag is checked here, and userId is sent along with the request.
        report(context, reportUrl,"login",userId).C(
                {
                    b.d.c("report success")
                }, {
            val message = "report fail,message is ${it.message}"
            b.d.e(message)
            cn.ralneza.android.core.base.logger.e.b.b.d.e(message)
        }
        )
    }
}
