/*
 * Wraps the account backend's Retrofit service for login, binding, unbinding, verification-code,
 * multi-account and configuration calls. Each public method uses `getApi()` or
 * `getApiWithTimeOut()` to fetch a cached service and makes one call inside a flow. It then runs
 * that flow through `dispatch`, which performs the call on the IO dispatcher and unwraps
 * `BaseResponse` into its `data`. Server-side and transport errors become an `OperationError`
 * given to `failed`, while the unwrapped data reaches `succeed` on the main-dispatcher scope. The
 * two service instances are built lazily and kept in fields, so repeated calls reuse the same
 * Retrofit setup.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import android.util.Base64

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.isTokenError
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNotice
import cn.ralneza.jaltetro.android.client.feat.account.util.NetUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.api.AccountService
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.BaseResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.WeChatSignatureInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AuthDialogInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserRelativeAccountItem
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt
import cn.ralneza.jaltetro.android.client.feat.account.util.Utils

import com.google.gson.Gson
import com.google.gson.JsonElement

import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds an optional caller-supplied OkHttpClient and an environment that provides both the base
 * URL and the Retrofit service interface. Instances are created only through the companion
 * `instance` function.
 */
class RemoteRepository private constructor(
    private var okHttpClient: OkHttpClient?,
    private val env: NetWorkEnvironment
) {

    /**
     * Shared helpers for request signing and building JSON bodies, plus the factory function.
     */
    companion object {
        /**
         * Base64 text of an X.509 SubjectPublicKeyInfo RSA key. It is decoded with NO_WRAP in
         * `requestVerifyCode` to encrypt the per-request random string.
         */
        private const val PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBfwIR0jz5ICqAKo3/LjZL7qiPor9z98JImy2EsG3e7uByvTyCE2EFXW0nlzhoCfAO3CXz8uVQOIg3RqpoPQbiuGAOfH6PdAEQdHMSNVaNvBzEbgcestE9m1WcK0sCgzeNvidzxkcvH5jphY8v1dO0W1mrGGViRvFviASaWATp4QIDAQAB"

        /**
         * Runs a crypto step and turns any exception into null after logging it, so the caller can
         * fall back to an empty string instead of aborting the request.
         */
        private fun catchException(block: () -> String): String? = try {
            block()
        } catch (e: Exception) {
            AccountLogger.e("接口请求", "异常信息：" + e.message)
            null
        }

        /**
         * Used by `verificationResponse` to print the parse failure before it falls back to the
         * default status.
         */
        private fun handleEx(e: Exception) {
            e.printStackTrace()
        }

        /**
         * Builds the per-request secret from the current epoch milliseconds followed by three
         * characters from `Utils.getRandomString`. It is used both as RSA plaintext and as the
         * HMAC key.
         */
        private fun random(): String = System.currentTimeMillis().toString() + Utils.getRandomString(3)

        /**
         * Serializes any map with a fresh Gson instance and wraps the JSON as the request body.
         * For example, mapOf("code" to "x") becomes {"code":"x"}.
         */
        private fun Map<*, *>.toJsonRequestBody(): RequestBody = Gson().toJson(this).toJsonRequestBody()

        /**
         * Every body produced here is sent with the application/json;charset=UTF-8 content type.
         */
        private fun String.toJsonRequestBody(): RequestBody =
            toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())

        /**
         * Creates a new repository on each call, with no shared instance, so each result keeps its
         * own cached services and coroutine scope.
         */
        fun instance(
            client: OkHttpClient?,
            env: NetWorkEnvironment
        ): RemoteRepository {
            return RemoteRepository(client, env)
        }
    }

    /**
     * Log tag for failures inside `dispatch`; it resolves to the class's simple name.
     */
    private val tag: String = RemoteRepository::class.java.simpleName

    /**
     * Every request coroutine is launched here on the main dispatcher, so `succeed` and `failed`
     * run on the main thread. The SupervisorJob keeps one failing request from cancelling the
     * others.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Builds Retrofit against the environment's base URL with Gson conversion. Because it uses
     * `newBuilder()`, the caller's client stays unchanged while the derived client shares its
     * connection pool and dispatcher.
     */
    private fun buildRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(env.envBaseUrl)
            .client(
                client.newBuilder()
                    .apply {
                        // Inserting at index 0 makes the SDK header interceptor run before any
                        // application interceptors already on the supplied client, so those
                        // interceptors see the added headers.
                        interceptors().add(0, AccountSdkHeaderInterceptor())
                    }
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Lazily created default service, reused by every call that does not ask for the short-timeout
     * variant.
     */
    private var service: AccountService? = null

    /**
     * Returns the cached service, or creates it on first use. If no client was supplied, it starts
     * from a default OkHttpClient.
     */
    internal fun getApi(): AccountService {
        return service ?: buildRetrofit(okHttpClient ?: OkHttpClient.Builder().build())
            .create(env.service)
            .apply {
                service = this
            }
    }

    /**
     * Separate cache for the service that uses the two-second timeouts, so the default service
     * keeps the client's own timeouts.
     */
    private var timeOutService: AccountService? = null

    /**
     * Selects between the two cached services. `getCmsGray` passes its `timeOutApi` flag here.
     */
    internal fun getApiWithTimeOut(exchangeClientTimeOut: Boolean): AccountService {
        return if (exchangeClientTimeOut) {
            getTimeOutApi()
        } else {
            getApi()
        }
    }

    /**
     * Derives a client from the supplied one, or from a fresh builder, then caps connect, read,
     * write and whole-call time at 2 seconds each. A slow response therefore fails fast and,
     * through `dispatch`, is classified by `isNetException`.
     */
    private fun getTimeOutApi(): AccountService {
        return timeOutService ?: (okHttpClient?.newBuilder() ?: OkHttpClient.Builder()).apply {
            // `callTimeout` limits the whole call, including redirects and retries, while the
            // other three limit the individual phases.
            connectTimeout(2, TimeUnit.SECONDS)
            callTimeout(2, TimeUnit.SECONDS)
            readTimeout(2, TimeUnit.SECONDS)
            writeTimeout(2, TimeUnit.SECONDS)
        }
            .let { buildRetrofit(it.build()) }
            .create(env.service)
            .apply {
                timeOutService = this
            }
    }

    // 在IO线程请求，非成功响应转为ServerError，所有异常统一回调failed
    @Suppress("UNCHECKED_CAST")
    internal fun <T> Flow<BaseResponse<T>>.dispatch(
        failed: ((OperationError) -> Unit)
    ): Flow<T> = flowOn(Dispatchers.IO)
        .map { value ->
            // 转发服务端动作
            if (hasActionData(value.action, value.actionData)) {
                // `flowOn` moves only the upstream API call to IO, so this map, including the
                // server-action notice, runs in the collector's main-dispatcher context. The
                // notice is sent before any error check, so it fires for both successful and
                // failed responses.
                AccountNotice.serverAction(value.action!!, value.actionData.toString())
            }
            when {
                // Token errors are checked first, so they win over every other status.
                value.isTokenError() -> {
                    // The error code comes from `status` when present, otherwise from `subCode`
                    // parsed as an int. For example, status null and subCode "123" give code 123.
                    throw ServerError(OperationError(value.status ?: value.subCode!!.toInt(), "token error"))
                }
                // Any response whose `code` is not exactly "SUCCESS" ends in a `ServerError`
                // thrown from one of the branches below.
                value.code != "SUCCESS" -> {
                    // 需要强绑或走切号流程的情况。
                    if (forceBindSubCode(value.subCode) || switchAccountSubCode(value.subCode)) {
                        // For these subcodes the payload is forwarded as the error message, so a
                        // response without data is reported with the generic 10100 code instead.
                        if (value.data == null) {
                            throw ServerError(OperationError(10100, "Server returned null data!"))
                        }
                        // The subcode itself becomes the error code, and `data.toString()` carries
                        // the payload the caller needs for the follow-up flow.
                        throw ServerError(OperationError(value.subCode!!.toInt(), value.data.toString()))
                    }
                    // BIZ_ERROR prefers the response's own subCode.
                    val subCode = getErrorSubCOde(value, 10100)
                    // Code choice, traced: code "BIZ_ERROR" with subCode "2001" gives 2001.
                    // "BIZ_ERROR" with subCode "abc", or any other non-success code, falls back to
                    // 10101 when action data is present, otherwise 10100. The message uses
                    // `message`, then `subMessage`, then a fixed text.
                    throw ServerError(
                        OperationError(
                            (if ("BIZ_ERROR" == value.code) value.subCode?.toIntOrNull() else null) ?: subCode,
                            value.message ?: value.subMessage ?: "Server error!"
                        )
                    )
                }
                // A successful code with no data is still treated as a failure, so `succeed` never
                // receives null.
                value.data == null -> {
                    throw ServerError(OperationError(10100, "Server returned null data!"))
                }
            }
            // Reached only when no branch threw. The cast is unchecked, and the declared type
            // parameter is trusted.
            value.data as T
        }
        .catch { e ->
            if (e is ServerError) {
                // 服务端返回的错误
                failed(e.error)
            } else {
                // Any non-server exception from the upstream call or the map step is logged before
                // being converted. `catch` does not see exceptions thrown later inside a caller's
                // `collect`/`succeed` block.
                AccountLogger.e(tag, "异常信息：" + e.message)
                // Exceptions matched by `isNetException` get 10200 and everything else gets 10100.
                // The message falls back from `message` to `localizedMessage` to a fixed text.
                failed(
                    OperationError(
                        if (isNetException(e)) 10200 else 10100,
                        e.message ?: e.localizedMessage ?: "Network error!"
                    )
                )
            }
        }

    // 存在actionData时返回10101，否则返回默认值
    internal fun <T> getErrorSubCOde(
        response: BaseResponse<T>,
        defaultVal: Int
    ): Int = if (hasActionData(response.action, response.actionData)) {
        // Returned instead of the default whenever the response carries a non-empty action with
        // non-null, non-JsonNull action data.
        10101
    } else {
        defaultVal
    }

    // 检查actionData是否存在
    internal fun hasActionData(
        action: String?,
        actionData: JsonElement?
    ) = !action.isNullOrEmpty() && actionData != null && !actionData.isJsonNull

    /**
     * Returns true for either of the two subcodes "300001" and "300002". `dispatch` then reports
     * the subcode and raw data instead of the generic error path.
     */
    internal fun forceBindSubCode(subCode: String?): Boolean = "300002" == subCode || "300001" == subCode

    /**
     * The single subcode that also takes the raw-data error path in `dispatch`.
     */
    internal fun switchAccountSubCode(subCode: String?): Boolean = "400001" == subCode

    /**
     * The exception types listed here are reported as code 10200 by `dispatch`, and any other
     * exception as 10100.
     */
    internal fun isNetException(e: Any?): Boolean = e is SocketException ||
            e is InterruptedIOException ||
            e is SocketTimeoutException ||
            e is SSLException ||
            e is GeneralSecurityException ||
            e is UnknownHostException ||
            e is UnknownServiceException

    // 解析status，解析失败时为3
    internal fun verificationResponse(map: Map<String, Any>): VerificationResponse {
        // Handles the forms `status` can take in a map decoded by Gson: Gson stores JSON numbers
        // as Double, so 1.0 becomes 1. An Int is used as is, and a string such as "2" is parsed.
        val status = try {
            // A missing key yields null, whose toString is "null". That fails `toInt()` and lands
            // in the fallback below.
            when (val value = map["status"]) {
                is Double -> value.toInt()
                is Int -> value
                else -> value.toString().toInt()
            }
        } catch (e: Exception) {
            // Parse failures are only printed, not reported through `failed`. The request still
            // counts as successful.
            handleEx(e)
            // Fallback status used when `status` is missing or cannot be parsed as an integer.
            3
        }
        // The full decoded map is kept alongside the status so callers can read the other fields.
        return VerificationResponse(status).apply {
            originMap = map
        }
    }

    /**
     * 绑定手机
     */
    fun bindPhone(
        info: PhoneAuthInfo,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // The body carries nationalCode, mobile and verifyCode from the auth info. The result is
        // passed to `succeed` re-serialized as trimmed JSON.
        flow {
            emit(
                getApi().bindPhone(
                    mapOf(
                        "nationalCode" to info.nationalCode,
                        "mobile" to info.phoneNum,
                        "verifyCode" to info.verifyCode,
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // Unlike the login calls that use `toString()`, this returns the data serialized
                // to JSON.
                succeed(Gson().toJson(it).trim())
            }
    }

    /**
     * 通过校验码绑定手机
     */
    fun bindPhoneByCheckCode(
        checkCode: String,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the check code with a fixed os value of "ANDROID". `succeed` receives the data
        // serialized as JSON.
        flow {
            emit(
                getApi().bindPhoneByCheckCode(
                    mapOf(
                        "checkCode" to checkCode,
                        "os" to "ANDROID"
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // Serialized without trimming, unlike `bindPhone`.
                succeed(Gson().toJson(it))
            }
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin(
        token: String,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the token as `checkCode` with os "ANDROID". `oneKeyLoginTryBindShanYan` uses the
        // same endpoint with an extra bizToken.
        flow {
            emit(
                getApi().oneKeyLogin(
                    mapOf(
                        "os" to "ANDROID",
                        "checkCode" to token
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // The result is passed as `toString()` of the data, not re-serialized with Gson.
                succeed(it.toString())
            }
    }

    /**
     * 一键登录尝试绑定
     */
    fun oneKeyLoginTryBind(
        token: String,
        bizToken: String,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Calls the `phoneLoginALi` endpoint with accessToken and bizToken. `phoneLoginAli` calls
        // the same endpoint with an os field instead of bizToken.
        flow {
            emit(
                getApi().phoneLoginALi(
                    mapOf(
                        "accessToken" to token,
                        "bizToken" to bizToken,
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // The result is passed as JSON produced by Gson.
                succeed(Gson().toJson(it))
            }
    }

    /**
     * 请求手机号
     */
    fun requestPhoneInfo(
        succeed: (loginResult: PhoneInfo) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // GET-style call with no body. The typed `PhoneInfo` reaches `succeed` directly.
        flow {
            emit(getApi().requestPhoneInfo())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 请求手机号验证码
     */
    fun requestVerifyCode(
        info: PhoneVerifyCodeAuthInfo,
        succeed: (loginResult: VerificationResponse) -> Unit,
        failed: ((OperationError) -> Unit)
    ): kotlinx.coroutines.Job {
        // One random string serves as both the RSA-encrypted `secKey` and the HMAC key, so the
        // server can decrypt it and check `sign` with it.
        val random = random()
        // 用公钥加密随机串
        val secKey = catchException {
            // Decodes the embedded Base64 key and loads it as an X.509 RSA public key.
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)))
            // PKCS#1 v1.5 padding. Output is Base64 with no line breaks so it fits in a JSON
            // string.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // Encrypts the random string's bytes in the platform default charset. That is UTF-8 on
            // Android, and the string is ASCII digits and characters.
            Base64.encodeToString(cipher.doFinal(random.toByteArray()), Base64.NO_WRAP)
        } ?: ""
        // The human-verification fields come first. The phone fields are then written on top, so
        // they override any same-named keys from that map.
        val map = info.humanVerificationToMap()
        map["mobile"] = info.phoneNum
        map["nationalCode"] = info.nationalCode
        map["operate"] = info.operate
        // 以随机串为密钥对参数签名
        val sign = catchException {
            // Keys sorted ascending, joined as key=value with &. For example, {operate=x,
            // mobile=1} becomes "mobile=1&operate=x". Null values appear as the text "null".
            val content = map.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
            val mac = Mac.getInstance("HmacSHA256")
            // The key is the raw bytes of the same random string that was RSA-encrypted above.
            mac.init(SecretKeySpec(random.toByteArray(), "HmacSHA256"))
            // Each byte is formatted as two lowercase hex digits, with negative bytes shown
            // unsigned, so the 32-byte HMAC-SHA256 result becomes a 64-character string.
            mac.doFinal(content.toByteArray()).joinToString("") { "%02x".format(it) }
        } ?: ""
        // Added after signing so it is not part of the signed content.
        map["pairVersion"] = "n1"
        map["secKey"] = secKey
        map["sign"] = sign

        // The signing work above runs synchronously on the caller's thread. Only the network call
        // runs in the coroutine, whose Job is returned for cancellation.
        return mainScope.launch {
            flow {
                // The device IP from `NetUtils` is passed as a separate service argument alongside
                // the JSON body.
                emit(getApi().requestVerifyCode(map.toJsonRequestBody(), NetUtils.getIpAddress()))
            }.dispatch(failed)
                .collect {
                    succeed(verificationResponse(it))
                }
        }
    }

    /**
     * 登录后请求验证码
     */
    fun requestVerifyCodeAfterLogin(
        info: PhoneVerifyCodeAuthInfo,
        succeed: (loginResult: VerificationResponse) -> Unit,
        failed: ((OperationError) -> Unit)
    ): kotlinx.coroutines.Job {
        // Same field layout as `requestVerifyCode`, but without the random string, encryption or
        // signature fields.
        val map = info.humanVerificationToMap()
        map["mobile"] = info.phoneNum
        map["nationalCode"] = info.nationalCode
        map["operate"] = info.operate

        // Returns the Job so the caller can cancel a pending request.
        return mainScope.launch {
            flow {
                emit(getApi().requestVerifyCodeAfterLogin(map.toJsonRequestBody(), NetUtils.getIpAddress()))
            }.dispatch(failed)
                .collect {
                    succeed(verificationResponse(it))
                }
        }
    }

    /**
     * 通过token请求验证码
     */
    fun requestVerifyCodeByToken(
        info: PhoneVerifyCodeAuthInfo,
        succeed: (loginResult: VerificationResponse) -> Unit,
        failed: ((OperationError) -> Unit)
    ): kotlinx.coroutines.Job {
        // Only the human-verification fields and `operate` are sent. The phone number is not
        // included here.
        val map = info.humanVerificationToMap()
        map["operate"] = info.operate

        return mainScope.launch {
            flow {
                // Uses a different endpoint from the other two verification-code methods, again
                // with the device IP as an argument.
                emit(getApi().sendVerifyCodeByAuthToken(map.toJsonRequestBody(), NetUtils.getIpAddress()))
            }.dispatch(failed)
                .collect {
                    succeed(verificationResponse(it))
                }
        }
    }

    /**
     * 请求国家代码
     */
    fun requestNationalCode(
        succeed: (loginResult: List<NationalCodeInfo>) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // No request body. The list of national codes is handed to `succeed` unchanged.
        flow {
            emit(getApi().requestNationalCodes())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 微信授权登录
     */
    fun weChatLogin(
        weChatAuthCode: String,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ): kotlinx.coroutines.Job {
        // Runs on the calling thread before the request is launched.
        ObjectsExt.logErrorWhenEquals(this, weChatAuthCode, "RemoteRepository weChatLogin")

        // The auth code is sent as "code", and the result reaches `succeed` as `toString()` of the
        // data.
        return mainScope.launch {
            flow {
                emit(
                    getApi().weChatLogin(
                        mapOf(
                            "code" to weChatAuthCode
                        ).toJsonRequestBody()
                    )
                )
            }.dispatch(failed)
                .collect {
                    succeed(it.toString())
                }
        }
    }

    /**
     * 微信授权绑定
     */
    fun bindWeChat(
        weChatAuthCode: String,
        succeed: (loginResult: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same "code" body as `weChatLogin`, but the result is returned as trimmed JSON.
        flow {
            emit(
                getApi().bindWeChat(
                    mapOf(
                        "code" to weChatAuthCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // Trimmed JSON serialization of the response data.
                succeed(Gson().toJson(it).trim())
            }
    }

    /**
     * 微信授权绑定withBizToken
     */
    fun bindWeChatWithBizToken(
        weChatAuthCode: String,
        bizToken: String,
        succeed: (loginResult: UserPackInfo) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the auth code together with bizToken to the `bindWeChatWithoutLogin` endpoint. The
        // typed `UserPackInfo` reaches `succeed`.
        flow {
            emit(
                getApi().bindWeChatWithoutLogin(
                    mapOf(
                        "code" to weChatAuthCode,
                        "bizToken" to bizToken
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 校验微信是否可以绑定到手机号
     */
    fun checkWeChat(
        weChatAuthCode: String,
        succeed: (checkSuccess: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // The Boolean data is passed straight through. A null value is rejected by `dispatch`
        // before it gets here.
        flow {
            emit(
                getApi().checkWeChat(
                    mapOf(
                        "code" to weChatAuthCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 获取灰度配置
     */
    fun getCmsGray(
        grayKey: String,
        succeed: (gray: Int) -> Unit,
        failed: ((OperationError) -> Unit),
        timeOutApi: Boolean = false
    ) = mainScope.launch {

        // The only method that can use the two-second-timeout service, chosen by `timeOutApi`. Its
        // default is false, which selects the regular service.
        flow {
            emit(
                getApiWithTimeOut(timeOutApi).getMiniProgramGray(grayKey)
            )
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 小程序登录
     */
    fun miniProgramLogin(
        bizCode: String,
        succeed: (reLogin: MiniProgramLoginData) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends bizCode as the body. The typed login data reaches `succeed`.
        flow {
            emit(
                getApi().miniProgramLogin(
                    mapOf(
                        "bizCode" to bizCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 华为登录
     */
    fun hwLogin(
        authCode: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // The auth code is sent as "code", and `succeed` receives `toString()` of the data.
        flow {
            emit(
                getApi().hwLogin(
                    mapOf(
                        "code" to authCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it.toString())
            }
    }

    /**
     * 华为授权绑定
     */
    fun hwBind(
        authCode: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same body shape as `hwLogin`, but posted to the bind endpoint.
        flow {
            emit(
                getApi().hwBind(
                    mapOf(
                        "code" to authCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it.toString())
            }
    }

    /**
     * 华为授权取消绑定
     */
    fun unbindHw(
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        flow {
            // Shares the `unbindAccount` endpoint with the other unbind methods. Only the numeric
            // credentialType differs, 7 here.
            emit(getApi().unbindAccount(mapOf("credentialType" to 7).toJsonRequestBody()))
        }.dispatch(failed)
            .collect {
                succeed(Gson().toJson(it).trim())
            }
    }

    /**
     * 微信授权解绑
     */
    fun unbindWeChat(
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        flow {
            // Same endpoint as `unbindHw`, with credentialType 2.
            emit(getApi().unbindAccount(mapOf("credentialType" to 2).toJsonRequestBody()))
        }.dispatch(failed)
            .collect {
                succeed(Gson().toJson(it).trim())
            }
    }

    /**
     * 获取微信授权
     */
    fun getWeChatSdkSignature(
        succeed: (data: WeChatSignatureInfo) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        flow {
            // No body. The typed signature info reaches `succeed` unchanged.
            emit(getApi().getWeChatLoginSignature())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 添加多人账号
     */
    fun addAccountRelative(
        relationAuthToken: String,
        succeed: (reLogin: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the relation token. The Boolean result is forwarded as is.
        flow {
            emit(
                getApi().addAccountRelative(
                    mapOf(
                        "relationAuthToken" to relationAuthToken
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }


    /**
     * 校验账号
     */
    fun verifyAccount(
        verifyCode: String,
        succeed: () -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // `verifyCode` is passed as a direct service argument, not inside a JSON body. The
        // response data is discarded once `dispatch` has confirmed it is non-null.
        flow {
            emit(
                getApi().verifyAccount(verifyCode)
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed()
            }
    }

    /**
     * 修改手机号
     */
    fun changePhone(
        info: PhoneAuthInfo,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same nationalCode, mobile and verifyCode body as `bindPhone`, sent to the change
        // endpoint. The result is returned via `toString()`.
        flow {
            emit(
                getApi().changePhone(
                    mapOf(
                        "nationalCode" to info.nationalCode,
                        "mobile" to info.phoneNum,
                        "verifyCode" to info.verifyCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(it.toString())
            }
    }

    /**
     * 修改微信授权账号
     */
    fun changeWeChat(
        weChatAuthCode: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // The new auth code is sent as "code".
        flow {
            emit(
                getApi().changeWeChat(
                    mapOf(
                        "code" to weChatAuthCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(it.toString())
            }
    }

    /**
     * 移除多人账号
     */
    fun removeAccountRelative(
        delUserId: String,
        succeed: (reLogin: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the id of the related user to remove. The Boolean data is forwarded.
        flow {
            emit(
                getApi().removeAccountRelative(
                    mapOf(
                        "delUserId" to delUserId
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(it)
            }
    }

    /**
     * 切换多人账号
     */
    fun switchAccount(
        relationAuthToken: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the relation token of the target account. The result is returned via `toString()`.
        flow {
            emit(
                getApi().switchAccount(
                    mapOf(
                        "relationAuthToken" to relationAuthToken
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(it.toString())
            }
    }

    /**
     * 账号管理
     */
    fun accountManager(
        succeed: (loginResult: List<AccountManagerItem>) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        flow {
            // No body. The list of managed accounts reaches `succeed` unchanged.
            emit(getApi().accountManager())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 关联账号列表
     */
    fun userListRelative(
        succeed: (loginResult: List<UserRelativeAccountItem>) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        flow {
            // No body. The list of related accounts reaches `succeed` unchanged.
            emit(getApi().userListRelation())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 解绑手机号
     */
    fun unbindPhone(
        verifyCode: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same endpoint as the other unbind methods, with credentialType 1 plus the verification
        // code.
        flow {
            emit(
                getApi().unbindAccount(
                    mapOf(
                        "credentialType" to 1,
                        "verifyCode" to verifyCode
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(Gson().toJson(it).trim())
            }
    }

    /**
     * 获取小程序信息
     */
    fun miniProgramInfo(
        succeed: (miniProgramInfoData: MiniProgramInfoData) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // No body. The typed info reaches `succeed` unchanged.
        flow {
            emit(getApi().miniProgramInfo())
        }.dispatch(failed)
            .collect {
                // 通知操作成功
                succeed(it)
            }
    }

    /**
     * 获取授权弹窗信息
     */
    fun userTenant(
        succeed: (loginResult: AuthDialogInfo) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // No body. The typed dialog info reaches `succeed` unchanged.
        flow {
            emit(getApi().userTenant())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }
    /**
     * 账号用户退出
     */
    fun userLogout(
        succeed: (loginResult: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // No body. The Boolean result is forwarded as is.
        flow {
            emit(getApi().userLogout())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * Fetches the alternative check options as `ReceiveCodeFailedData` and forwards them
     * unchanged.
     */
    fun userCheckWay(
        succeed: (loginResult: ReceiveCodeFailedData) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // No body.
        flow {
            emit(getApi().userCheckWay())
        }.dispatch(failed)
            .collect {
                succeed(it)
            }
    }

    /**
     * 通用GET请求
     */
    fun modelGet(
        path: String,
        succeed: (loginResult: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // `path` is handed straight to the service's generic GET.
        flow {
            emit(getApi().modelGet(path))
        }.dispatch(failed)
            .collect {
                // The content of the data is ignored. `true` only signals that `dispatch` found a
                // successful, non-null response.
                succeed(true)
            }
    }

    /**
     * 通用POST请求
     */
    fun modelPost(
        path: String,
        params: Map<String, String>?,
        succeed: (loginResult: Boolean) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Generic POST whose payload is ignored on success, just like `modelGet`.
        flow {
            // A null params map is sent as an empty JSON object, {}.
            emit(getApi().modelPost(path, (params ?: emptyMap<String, String>()).toJsonRequestBody()))
        }.dispatch(failed)
            .collect {
                succeed(true)
            }
    }

    /**
     * 手机号验证通过后的登录
     */
    fun phoneLogin(
        info: PhoneAuthInfo,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // `with(info)` lets the map read nationalCode, phoneNum and verifyCode directly from the
        // auth info.
        with(info) {
            flow {
                emit(
                    getApi().phoneLogin(
                        mapOf(
                            "nationalCode" to nationalCode,
                            "mobile" to phoneNum,
                            "verifyCode" to verifyCode
                        ).toJsonRequestBody()
                    )
                )
            }.dispatch(failed)
                .collect {
                    succeed(it.toString())
                }
        }
    }

    /**
     * 手机号验证通过后的登录并尝试绑定
     */
    fun phoneLoginAndTryBind(
        info: PhoneAuthInfo,
        bizToken: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same endpoint and fields as `phoneLogin`, plus bizToken.
        with(info) {
            flow {
                emit(
                    getApi().phoneLogin(
                        mapOf(
                            "nationalCode" to nationalCode,
                            "mobile" to phoneNum,
                            "verifyCode" to verifyCode,
                            "bizToken" to bizToken
                        ).toJsonRequestBody()
                    )
                )
            }.dispatch(failed)
                .collect {
                    succeed(it.toString())
                }
        }
    }

    /**
     * 阿里一键登录
     */
    fun phoneLoginAli(
        token: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends the token as accessToken with os "ANDROID". The result is returned via
        // `toString()`.
        flow {
            emit(
                getApi().phoneLoginALi(
                    mapOf(
                        "accessToken" to token,
                        "os" to "ANDROID"
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it.toString())
            }
    }

    /**
     * 闪验一键登录尝试绑定
     */
    fun oneKeyLoginTryBindShanYan(
        token: String,
        bizToken: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Same endpoint as `oneKeyLogin`, with bizToken added to the body.
        flow {
            emit(
                getApi().oneKeyLogin(
                    mapOf(
                        "os" to "ANDROID",
                        "checkCode" to token,
                        "bizToken" to bizToken
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(it.toString())
            }
    }

    /**
     * 阿里一键绑定手机号
     */
    fun oneKeyBindPhoneALi(
        token: String,
        succeed: (reLogin: String) -> Unit,
        failed: ((OperationError) -> Unit)
    ) = mainScope.launch {

        // Sends only the access token. The result reaches `succeed` as JSON.
        flow {
            emit(
                getApi().oneKeyBindPhoneALi(
                    mapOf(
                        "accessToken" to token
                    ).toJsonRequestBody()
                )
            )
        }.dispatch(failed)
            .collect {
                succeed(Gson().toJson(it))
            }
    }

    /**
     * Marks errors built from server responses. Inside `dispatch`'s catch, they pass their
     * `OperationError` through unchanged, while any other exception is converted to 10200 or
     * 10100.
     */
    internal class ServerError(val error: OperationError) : Exception()
}
