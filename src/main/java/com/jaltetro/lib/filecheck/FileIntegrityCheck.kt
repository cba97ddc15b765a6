/*
 * Decides whether a downloaded file matches the checksum its CDN advertises. Each public method
 * reduces the URL to its host with urlHost and looks up that host's settings in one lazily created
 * CheckConfigInfo. A host missing from the table, or one with verification off, counts as passing.
 * The offline checks compare codes from the caller with a value from the given headers.
 * integrityCheckWithHeader instead hashes the file on disk with MD5 or CRC64 and compares the
 * result to a header value, fetching the headers with a HEAD request when none are passed.
 */
package com.jaltetro.lib.filecheck

import android.net.Uri
import androidx.annotation.WorkerThread
import com.blankj.utilcode.util.LogUtils
import com.jaltetro.lib.filecheck.arithmetic.Crc64Check
import com.jaltetro.lib.filecheck.arithmetic.Md5Check
import com.jaltetro.lib.filecheck.bean.FileCheckType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FileIntegrityCheck {

    /**
     * Created on first use, which also loads the built-in table through its init block.
     */
    private val configInfo: CheckConfigInfo by lazy { CheckConfigInfo() }

    /***
     * 根据url获取校验类型
     */
    @JvmStatic
    fun getCheckTypeWithUrl(url: String?): FileCheckType = configInfo.getCheckTypeWithUrl(urlHost(url))

    /***
     * 根据校验码校验完整性,不联网
     */
    @JvmStatic
    fun integrityCheckWithCheckCode(checkCode: String?, url: String?, headers: Map<String, String>?): Boolean {
        return when (checkCode) {
            null -> false
            else -> {
                val map = hashMapOf<FileCheckType, String>()
                // The same code is stored under both types, so whichever type the host uses finds
                // it.
                map[FileCheckType.TYPE_CRC64] = checkCode
                map[FileCheckType.TYPE_MD5] = checkCode
                integrityCheckWithCheckCodeDict(map, url, headers)
            }
        }
    }

    /***
     * 根据校验码词典校验完整性,不联网
     */
    @JvmStatic
    fun integrityCheckWithCheckCodeDict(
        checkCodes: Map<FileCheckType, String>?,
        url:String?, headers: Map<String, String>?
    ):Boolean{
        // A missing code map, missing headers or a missing url each fail before any table lookup.
        return when {
            checkCodes.isNullOrEmpty()->{false}
            headers.isNullOrEmpty()->{false}
            url.isNullOrEmpty()->{false}
            else ->{
                val checkHashBean = configInfo.getCheckHashWithUrl(urlHost(url))

                when {
                    // An unlisted host or disabled verification returns true without comparing
                    // anything.
                    checkHashBean == null -> true
                    checkHashBean.isVerify.not() -> true

                    else -> {
                        val key = checkHashBean.key
                            ?: return false
                        val fileType = checkHashBean.fileType ?: FileCheckType.TYPE_UNKNOWN

                        if (fileType == FileCheckType.TYPE_UNKNOWN) {
                            false
                        } else {
                            // For a host with type TYPE_CRC64 and header key K, the check passes
                            // only when checkCodes[TYPE_CRC64] equals headers[K] exactly; a
                            // missing header gives false.
                            val checkCode = checkCodes[fileType]
                            when (checkCode.isNullOrEmpty()) {
                                true -> false

                                else -> checkCode == headers[key]
                            }
                        }
                    }
                }
            }
        }
    }

    /***
     * 根据header数据校验，联网
     */
    @JvmStatic
    @WorkerThread
    fun integrityCheckWithHeader(url:String?,headers: Map<String, String>?,filePath:String?):Boolean{
        return when {
            url.isNullOrEmpty() -> false
            filePath.isNullOrEmpty()-> false
            else->{
                // The file must exist before any lookup or hashing is done.
                if (File(filePath).exists().not()){
                    false
                }else{
                    val checkHashBean = configInfo.getCheckHashWithUrl(urlHost(url))

                    when {
                        checkHashBean == null -> true

                        checkHashBean.isVerify.not() -> true

                        else -> {
                            val key = checkHashBean.key
                                ?: return false
                            val fileType = checkHashBean.fileType ?: FileCheckType.TYPE_UNKNOWN
                            if (fileType == FileCheckType.TYPE_UNKNOWN) {
                                false
                            }else{
                                try {
                                    var check = false
                                    // Headers passed in are used as they are, even an empty map;
                                    // only null triggers a HEAD request to the full url.
                                    val checkCode = (headers ?: configInfo.getUrlHeader(url))[key]

                                    when (fileType) {
                                        FileCheckType.TYPE_MD5 -> check = Md5Check.check(checkCode, filePath)
                                        FileCheckType.TYPE_CRC64 -> check = Crc64Check.check(checkCode, filePath)
                                        else -> check = false
                                    }
                                    check
                                }catch (e:Exception){
                                    LogUtils.i(">>>> FileCheck integrityCheck <<<< ",e)
                                    false
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /***
     * 根据url校验文件完整性,联网
     */
    @JvmStatic
    @WorkerThread
    fun integrityCheckWithUrl(url: String?, filePath: String?): Boolean {
        // Passing null headers forces the network fetch inside integrityCheckWithHeader.
        return integrityCheckWithHeader(url, null, filePath)
    }

    /***
     * 根据url获取文件是否需要校验完整性
     */
    @JvmStatic
    fun isNeedIntegrityWithUrl(url: String?): Boolean {
        return configInfo.isNeedIntegrityWithUrl(urlHost(url))
    }

    private fun urlHost(url: String?): String? = url?.run { Uri.parse(this).host }

    @JvmStatic
    private fun loadConfig(){
        // Downloads the remote table on the IO dispatcher without waiting for it; the logged
        // number is elapsed milliseconds.
        GlobalScope.launch(Dispatchers.IO) {
            val currentTimeMillis = System.currentTimeMillis()
            configInfo.loadCheckConfig()
            val currentTimeMillis2 = System.currentTimeMillis()

            LogUtils.i("花费时间:"+(currentTimeMillis2 - currentTimeMillis))

        }
    }

}
