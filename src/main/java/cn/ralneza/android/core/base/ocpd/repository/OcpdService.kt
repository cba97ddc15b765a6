package cn.ralneza.android.core.base.ocpd.repository

import cn.ralneza.android.core.base.ocpd.repository.info.OcpdActivateRequestInfo
import cn.ralneza.android.core.base.ocpd.repository.info.UploadAdvBehaviorReq
import h.a.i_2
import k.b0.a
import k.b0.o
import k.b0.y

/**
 * Declares the single remote call. activate receives the request object and the reportUrl from
 * OcpdRepository.activate, and it yields the reply as OcpdActivateRequestInfo inside an i_2.
 */
interface OcpdService {
    @o
    fun activate(@a uploadAdvBehaviorReq: UploadAdvBehaviorReq, @y reportUrl: String): i_2<OcpdActivateRequestInfo>
}
