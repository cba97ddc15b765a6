/*
 * Sends UploadAdvBehaviorReq objects through OcpdService and returns the OcpdActivateRequestInfo
 * reply. ocpdService depends on retrofit, and retrofit depends on okhttpClient. All three are
 * lazy, so their order of declaration does not matter. They are built in a chain on the first
 * activate call and reused afterwards through the single me instance.
 */
package cn.ralneza.android.core.base.ocpd.repository

import android.annotation.SuppressLint
import cn.ralneza.android.core.base.ocpd.repository.info.OcpdActivateRequestInfo
import cn.ralneza.android.core.base.ocpd.repository.info.UploadAdvBehaviorReq
import cn.ralneza.jaltetro.android.base.network.b.a.a.g_2
import cn.ralneza.jaltetro.android.base.network.c.b
import com.blankj.utilcode.util.d
import h.a.i_2
import k.a0.b.k_2
import k.u
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class OcpdRepository private constructor() {

    companion object {
        val me: OcpdRepository by lazy(OcpdRepository::class.java) {
            OcpdRepository()
        }
    }

    private val ocpdService: OcpdService by lazy { retrofit.b(OcpdService::class.java) }


    private val retrofit: u by lazy {
        u.b()
            .c("https://www.baidu.com")
            .b(k_2.f())
            .b(k.a0.a.a.f())
            .a(g_2.d())
            .g(okhttpClient)
            .e()
    }


    /**
     * Appends the same G and t steps that HWOcpdManager.realReport also adds to its own chain.
     */
    fun activate(uploadAdvBehaviorReq: UploadAdvBehaviorReq, reportUrl: String): i_2<OcpdActivateRequestInfo> {
        return ocpdService.activate(uploadAdvBehaviorReq, reportUrl)
            .G(h.a.z.a.c())
            .t(h.a.t.b.a.a())
    }


    /**
     * Read and connect each time out after 10 seconds, and the BASIC logging level records only
     * the request and response lines.
     */
    private val okhttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .also {
                // This extra setup is applied only when d.g() returns true.
                if (d.g()) {
                    b.a(it, cn.ralneza.jaltetro.android.base.network.c.a())
                }
            }
            .build()
    }


}
