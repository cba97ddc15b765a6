package cn.ralneza.android.core.base.experiment.manager.provider

import android.content.Context
import cn.ralneza.android.core.base.experiment.manager.fakeopenfeature.EvaluationContext
import cn.ralneza.android.core.base.experiment.manager.fakeopenfeature.ProviderEvaluation
import cn.ralneza.android.core.base.experiment.manager.storage.FeatureStorage
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Client of the flagd experiment service over the OpenFeature remote evaluation protocol
 * (POST {api}/ofrep/v1/evaluate/flags/{key}). Remote answers are stored in FeatureStorage, which
 * the Local strategy reads back.
 */
object FlagDManager {
    private val gson = Gson()
    private var api: String? = null
    private var contextProvider: (() -> EvaluationContext)? = null
    private var client: OkHttpClient? = null

    fun init(context: Context, api: String, evaluationContext: () -> EvaluationContext, client: OkHttpClient? = null) {
        this.api = api.trimEnd('/')
        this.contextProvider = evaluationContext
        this.client = client ?: OkHttpClient()
    }

    val evaluationContext: EvaluationContext
        get() = contextProvider?.invoke() ?: throw IllegalStateException("FlagDManager is not init")

    fun getBooleanEvaluation(flagKey: String, context: EvaluationContext, cacheStrategy: CacheStrategy): ProviderEvaluation<Boolean> =
        evaluate(flagKey, context, cacheStrategy, FeatureType.BOOLEAN, Boolean::class.javaObjectType) { it.asBoolean }

    fun getStringEvaluation(flagKey: String, context: EvaluationContext, cacheStrategy: CacheStrategy): ProviderEvaluation<String> =
        evaluate(flagKey, context, cacheStrategy, FeatureType.STRING, String::class.java) { it.asString }

    fun getIntegerEvaluation(flagKey: String, context: EvaluationContext, cacheStrategy: CacheStrategy): ProviderEvaluation<Int> =
        evaluate(flagKey, context, cacheStrategy, FeatureType.INTEGER, Int::class.javaObjectType) { it.asInt }

    fun getFloatEvaluation(flagKey: String, context: EvaluationContext, cacheStrategy: CacheStrategy): ProviderEvaluation<Float> =
        evaluate(flagKey, context, cacheStrategy, FeatureType.FLOAT, Float::class.javaObjectType) { it.asFloat }

    fun <T> getObjectEvaluation(flagKey: String, context: EvaluationContext, cacheStrategy: CacheStrategy, type: Class<T>): ProviderEvaluation<T> =
        evaluate(flagKey, context, cacheStrategy, FeatureType.OBJECT, type) { gson.fromJson(it, type) }

    private fun <T> evaluate(
        flagKey: String,
        context: EvaluationContext,
        cacheStrategy: CacheStrategy,
        featureType: FeatureType,
        valueType: Type,
        convert: (JsonElement) -> T
    ): ProviderEvaluation<T> {
        if (cacheStrategy == CacheStrategy.Local) {
            return FeatureStorage.me.getProviderEvaluation(flagKey, featureType, valueType)
        }
        val base = api ?: throw IllegalStateException("FlagDManager is not init")
        val body = JsonObject().apply {
            add("context", gson.toJsonTree(context.attributes + ("targetingKey" to context.targetingKey)))
        }
        val request = Request.Builder()
            .url("$base/ofrep/v1/evaluate/flags/$flagKey")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        client!!.newCall(request).execute().use { response ->
            val json = gson.fromJson(response.body?.string(), JsonObject::class.java)
            if (!response.isSuccessful || json == null || !json.has("value")) {
                throw IOException("flag $flagKey: HTTP ${response.code} ${json?.get("errorCode") ?: ""} ${json?.get("errorDetails") ?: ""}")
            }
            val evaluation = ProviderEvaluation(
                convert(json.get("value")),
                json.get("variant")?.takeIf { it.isJsonPrimitive }?.asString,
                json.get("reason")?.takeIf { it.isJsonPrimitive }?.asString,
            )
            FeatureStorage.me.setProviderEvaluation(flagKey, featureType, evaluation)
            return evaluation
        }
    }
}
