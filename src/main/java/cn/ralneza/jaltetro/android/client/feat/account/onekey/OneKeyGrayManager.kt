/*
 * Resolves a remote gray flag and caches the first answer for the process. getShanYanGray answers
 * from the cache when it is set. Otherwise it launches on the main dispatcher and asks the remote
 * repository for the value under an environment-specific key. It then reports that value as an A/B
 * test event and calls back with the result.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey

import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal object OneKeyGrayManager {

    private const val GRAY_VALUE_ALI = 1
    private const val GRAY_VALUE_SHAN_YAN = 2

    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Null until the first remote answer arrives; after that, the first stored value is kept.
     */
    private var gray: Boolean? = null

    private suspend fun getGray() = mainScope.async {
        val booleanGray = suspendCoroutine { cp ->
            AccountCoreManager.me.remoteRepository.getCmsGray(
                oneKeyLoginGrayKey(),
                {
                    AccountCoreManager.me.sensorCallback?.abTestEvent(oneKeyLoginGrayKey(), it)
                    // Any value other than GRAY_VALUE_ALI gives true, so 2 gives true and 1 gives
                    // false.
                    cp.resume(it != GRAY_VALUE_ALI)
                },
                {
                    // A failed request also gives true.
                    cp.resume(true)
                },
                true
            )
        }
        // If an earlier request already filled the cache, that earlier value wins over this
        // answer.
        if (null == gray) {
            gray = booleanGray
        }
        return@async gray!!
    }.await()


    private fun oneKeyLoginGrayKey(): String {
        // Environments that match no branch fall back to the last key.
        return when (AccountCoreManager.me.coreConfig.environment.env) {
            "FAT" -> "XT0205"
            "UAT" -> "XT0063"
            "DEV" -> "XT0053"
            else -> "XT0178"
        }
    }

    fun getShanYanGray(callback: (Boolean) -> Unit) {
        if (null != gray) {
            callback(gray!!)
            return
        }
        mainScope.launch {
            async {
                // Runs on the main dispatcher, so the callback fires on the main thread after the
                // remote reply.
                callback(getGray())
            }
        }
    }
}
