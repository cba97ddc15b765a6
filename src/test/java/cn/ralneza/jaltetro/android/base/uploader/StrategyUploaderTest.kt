/*
 * Tests the strategy uploader against an OkHttp interceptor that answers every request locally,
 * with no network. A request to strategy.local gets the given JSON answer. Any other request
 * counts as the object-store upload: its body is kept in stored by URL and answered 204 with a CRC
 * header. The uploader asks for the strategy first and then posts the form that strategy
 * describes; the tests check the returned object URL or the error message.
 */
package cn.ralneza.jaltetro.android.base.uploader

import cn.ralneza.android.core.base.util.ktx.getCrc64UnsignedString
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadInfo
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress
import cn.ralneza.jaltetro.android.base.uploader.engine.StrategyUploader
import cn.ralneza.jaltetro.android.base.uploader.exception.UploadException
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StrategyUploaderTest {
    /**
     * Upload bodies keyed by request URL; stays empty if no upload request was made.
     */
    private val stored = mutableMapOf<String, String>()

    /** A local object-store server: answers the strategy with a form policy and keeps the uploaded form body. */
    private fun client(strategyAnswer: String) = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        // The body is written to a buffer and read as UTF-8 so the multipart form text can be
        // searched; a request with no body gives an empty string.
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val url = request.url.toString()
        val builder = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).message("OK")
        if (url.startsWith("https://strategy.local")) {
            builder.code(200).body(strategyAnswer.toResponseBody("application/json".toMediaType()))
        } else {
            stored[url] = body
            // The header returns the CRC computed from the file in uploadInfo, under the header
            // name the strategy answer lists in uploadSuccessResponseHeader.
            builder.code(204).header("x-oss-hash-crc64ecma", crcOf).body("".toResponseBody(null))
        }
        builder.build()
    }.build()

    /**
     * Read by the interceptor when it answers, so uploadInfo must run before the upload request is
     * made.
     */
    private var crcOf = ""

    private fun uploadInfo(): UploadInfo {
        val file = File.createTempFile("log", ".txt").apply { writeText("hello object store") }
        // The same CRC goes into UploadInfo and into the server's answer header.
        crcOf = file.getCrc64UnsignedString()
        return UploadInfo(file, "text/plain", crcOf, null, "https://strategy.local/api/ds/upload-policies/client-log", "txt")
    }

    private val noProgress = object : ProgressCallBack {
        override fun update(uploadProgress: UploadProgress) {}
    }

    @Test
    fun formPolicyUploadsTheFileAndReturnsTheObjectUrl() {
        // The policy says to POST a form to httpUrl with the file under the field named file and
        // key as an extra text field; ossUrl is the URL the result should report.
        val answer = """{"code":"SUCCESS","data":{"ossUrl":"https://oss.local/logs/a.txt",
            "unifiedUploadPolicy":{"httpMethod":"POST","httpUrl":"https://oss.local/upload","formFileFieldName":"file",
            "dynamicFormTextField":{"key":"logs/a.txt"}},"uploadSuccessResponseHeader":{"crc64ecma":"x-oss-hash-crc64ecma"}}}"""
        val result = StrategyUploader.instance("DEV", 10000L, client(answer))
            .upload(uploadInfo(), noProgress).blockingFirst()
        assertEquals("https://oss.local/logs/a.txt", result.ralnezaPath)
        val form = stored.getValue("https://oss.local/upload")
        // Both the dynamic key field and the file content appear in the stored form body.
        assertTrue(form.contains("logs/a.txt") && form.contains("hello object store"))
    }

    @Test
    fun refusedStrategyFailsTheUpload() {
        val answer = """{"code":"FAIL","message":"upload not allowed"}"""
        val error = StrategyUploader.instance("DEV", 10000L, client(answer))
            .upload(uploadInfo(), noProgress).map { "" }.onErrorReturn { (it as UploadException).message }.blockingFirst()
        assertEquals("upload not allowed", error)
        // A FAIL answer ends the flow before any upload request reaches the store.
        assertTrue(stored.isEmpty())
    }
}
