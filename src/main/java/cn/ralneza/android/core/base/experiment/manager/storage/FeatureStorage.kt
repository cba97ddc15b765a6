package cn.ralneza.android.core.base.experiment.manager.storage

import cn.ralneza.android.core.base.experiment.manager.fakeopenfeature.ProviderEvaluation
import cn.ralneza.android.core.base.experiment.manager.provider.FeatureType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class FeatureStorage {

    companion object {
        private const val NO_LOCAL_DATA_MESSAGE = "no local data"

        val me by lazy { FeatureStorage() }
    }

    private val gson by lazy { Gson() }
    private val kv: KVStorage by lazy {
        object : BaseMMKVStorage() {
            override val mMapId: String
                get() = mapId()
        }
    }

    /**
     * A missing key reads as "", which Gson turns into null. That result, or any parse error,
     * yields an empty evaluation carrying NO_LOCAL_DATA_MESSAGE. The value is read back as valueType,
     * since T is erased at run time.
     */
    fun <T> getProviderEvaluation(flagKey: String, featureType: FeatureType, valueType: Type): ProviderEvaluation<T> = try {
        val itemTypeTokenRef = TypeToken.getParameterized(ProviderEvaluation::class.java, valueType).type
        gson.fromJson<ProviderEvaluation<T>>(kv.getString(flagKey + featureType.typeName, ""), itemTypeTokenRef)
    } catch (e: Throwable) {
        null
    } ?: ProviderEvaluation<T>(null as T, null, null, null, NO_LOCAL_DATA_MESSAGE)


    /**
     * The key is flagKey plus the type name, matching getProviderEvaluation. Write failures are
     * dropped.
     */
    fun <T> setProviderEvaluation(
        flagKey: String,
        featureType: FeatureType,
        providerEvaluation: ProviderEvaluation<T>
    ) {
        try {
            kv.put(flagKey + featureType.typeName, Gson().toJson(providerEvaluation))
        } catch (e: Throwable) {
        }
    }

    /**
     * This is the MMKV map id, so renaming it leaves stored evaluations unreachable.
     */
    fun mapId() = "FeatureStorage"
}
