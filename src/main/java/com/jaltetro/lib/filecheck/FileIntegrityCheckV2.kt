/*
 * Checks integrity from a "checksum" query parameter carried in the URL itself, with no config
 * table involved. toValidationRules parses that parameter into a name-to-value map.
 * integrityCheckWithCrc64 compares the map's crc64 entry with a given code, while
 * integrityCheckWithUrl hashes a local file. The result is NO when there is nothing to check,
 * SUCCESS on a match and ERR otherwise.
 */
package com.jaltetro.lib.filecheck

import android.net.Uri
import androidx.annotation.WorkerThread
import com.jaltetro.lib.filecheck.arithmetic.Crc64Check
import com.jaltetro.lib.filecheck.arithmetic.Md5Check
import com.jaltetro.lib.filecheck.bean.CheckResult
import java.io.IOException

object FileIntegrityCheckV2 {

    /***
     * 根据checkSum参数完整文件
     * 1.拆分校验码
     * 2.与传入的校验码比对
     */
    @JvmStatic
    @WorkerThread
    fun integrityCheckWithCrc64(url: String?, checkCode: String?): CheckResult {
        // A null or empty code returns NO before the URL is parsed.
        if (checkCode.isNullOrEmpty()){
            return CheckResult.NO
        }

        val checkRules = toValidationRules(url)

        if (checkRules.isEmpty()){
            return CheckResult.NO
        }

        return when{
            else ->{ toCheckResult(checkRules["crc64"] == checkCode) }
        }
    }

    @JvmStatic
    @WorkerThread
    @Throws(IOException::class)
    fun integrityCheckWithUrl(url:String?,filePath:String?):CheckResult{
        val checkRules = toValidationRules(url)

        return when{
            checkRules.isEmpty() -> CheckResult.NO
            // MD5 is preferred when both entries are present, and CRC64 is used only when md5 is
            // absent; rules with neither entry give ERR.
            checkRules.containsKey("md5") ->toCheckResult(Md5Check.check(checkRules["md5"],filePath))
            checkRules.containsKey("crc64") ->toCheckResult(Crc64Check.check(checkRules["crc64"],filePath))
            else -> toCheckResult(false)
        }
    }

    private fun toCheckResult(check:Boolean):CheckResult{
        return when(check){
            true -> CheckResult.SUCCESS
            else -> CheckResult.ERR
        }
    }


    /**
     * "checksum": "crc64=17D48AB3D1DDB4DC,md5=aa2b6f80de316aafb6793518bdfb15f2",
     * =>
     * {key:value}  MutableMap<String,String>
     */
    private fun toValidationRules(url:String?):Map<String,String>{
        return when{
            url.isNullOrEmpty() -> mapOf()
            else->{
                val checksum = Uri.parse(url).getQueryParameter("checksum")
                when{
                    checksum.isNullOrEmpty() -> mapOf()
                    else ->{
                        // For example,
                        // "crc64=17D48AB3D1DDB4DC,md5=aa2b6f80de316aafb6793518bdfb15f2" gives two
                        // entries. A part with no "=" is skipped. Each part is split at its first
                        // "=", so a value may contain more of them. A repeated key keeps its last
                        // value, and keys are case-sensitive, so "CRC64" is not found.
                        val params = checksum.split(",")
                        mutableMapOf<String,String>().apply {
                            params.forEach {
                                val indexOf = it.indexOf("=")
                                if (indexOf < 0) return@forEach
                                val key = it.substring(0,indexOf)
                                val value = it.substring(indexOf+1,it.length)
                                put(key,value)
                            }
                        }
                    }
                }
            }
        }
    }
}
