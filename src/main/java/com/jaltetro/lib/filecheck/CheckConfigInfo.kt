/*
 * Keeps a thread-safe table from CDN domain names to hash-check settings and answers lookups
 * against it. Construction fills the table from a built-in list, and loadCheckConfig may later
 * replace it with JSON fetched over HTTP; both paths go through resetTable, which clears and
 * refills it. Lookups use the exact string given as the key, so callers must pass a bare host, not
 * a full URL. getUrlHeader and loadCheckConfig block on network calls through one shared, lazily
 * built OkHttp client.
 */
package com.jaltetro.lib.filecheck

import androidx.annotation.WorkerThread
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.lib.filecheck.bean.CdnCheckConfigBean
import com.jaltetro.lib.filecheck.bean.CdnCheckHashBean
import com.jaltetro.lib.filecheck.bean.CdnConfigBean
import com.jaltetro.lib.filecheck.bean.FileCheckType
import com.jaltetro.lib.net.DefaultNetWorkClient
import com.jaltetro.lib.net.SimpleHttpHeader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import okhttp3.Request

class CheckConfigInfo {

    /***
     * 校验表
     */
    private val mCheckConfigTable = ConcurrentHashMap<String, CdnCheckHashBean>()

    /**
     * Built on the first network call, then shared by getUrlHeader and loadCheckConfig.
     */
    private val okHttpClient: OkHttpClient by lazy {
        DefaultNetWorkClient().createOkHttpClient(SimpleHttpHeader())
    }

    /**
     * Filling the table here means lookups work before any remote table has been loaded.
     */
    init {
        loadDefaultConfigTable()
    }

    private fun loadDefaultConfigTable() {
        val cdnList = arrayListOf<CdnCheckConfigBean>()

        val cdnCon1 = arrayListOf(
                "cdn-fat.example",
                "cdn-dev.example",
                "cdn-uat.example",
        )
        // All three domains in this group share one hash bean.
        cdnList.add(CdnCheckConfigBean("线路1",cdnCon1,CdnCheckHashBean("verify","crc64ecma","x-oss-hash-crc64ecma")))

        val data = CdnConfigBean(cdnList)
        resetTable(data)
    }

    /**
     * The lock keeps two resets from interleaving their clear and fill steps; lookups read the map
     * without taking it.
     */
    @Synchronized
    private fun resetTable(bean: CdnConfigBean?) {
        // A null bean, such as a parse result with no content, leaves the current table as it is.
        if (bean == null) {
            return
        }

        mCheckConfigTable.clear()

        bean.data?.forEach { checkConfig ->
            val hash = checkConfig.hash ?: return@forEach
            checkConfig.domains?.forEach { domain ->
                if (domain.isNotEmpty()) {
                    // On a duplicate domain the first group wins: if a domain is listed in groups
                    // 1 and 2, group 1's hash is kept.
                    if (mCheckConfigTable.containsKey(domain).not()) {
                        mCheckConfigTable[domain] = hash
                    }
                }
            }
        }
    }

    fun getCheckHashWithUrl(url: String?): CdnCheckHashBean? = url?.run {
        mCheckConfigTable[this]
    }

    fun getCheckTypeWithUrl(url: String?): FileCheckType {
        // Falls back to TYPE_UNKNOWN for a null key, an unlisted key or a bean with a null
        // fileType.
        return (url?.run { mCheckConfigTable[this]?.fileType }) ?: FileCheckType.TYPE_UNKNOWN
    }

    @Throws(IOException::class)
    @WorkerThread
    fun getUrlHeader(url: String?): Map<String, String> {
        val result = mutableMapOf<String, String>()

        // A null url returns an empty map without any request, while an IOException from execute
        // reaches the caller.
        url?.run {
            val request = Request.Builder()
                    .url(this)
                    .head()
                    .build()

            val call = okHttpClient.newCall(request)
            call.execute().use { response ->
                val header = response.headers
                for (i in 0 until header.size) {
                    // If a header name repeats, the later value overwrites the earlier one.
                    result[header.name(i)] = header.value(i)
                }
            }
        }

        return result
    }

    fun isNeedIntegrityWithUrl(url: String?): Boolean {
        // False for a null key, an unlisted key or a bean whose isVerify is false.
        return url?.run { mCheckConfigTable[this]?.isVerify } ?: false
    }

    /***
     * 加载配置表
     */
    @WorkerThread
    @Throws(IOException::class)
    fun loadCheckConfig() {
        val url = "http://203.0.113.4:8080/cdn_file_check.json"

        try {
            val request = Request.Builder()
                    .url(url)
                    .get()
                    .header("Content-Type", "application/json")
                    .build()
            okHttpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body

                    val byteStream = body?.byteStream() ?: return
                    val fromJson = GsonUtils.fromJson(InputStreamReader(byteStream), CdnConfigBean::class.java)

                    resetTable(fromJson)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
