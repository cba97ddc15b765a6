/*
 * Single setup entry point. It passes the context, API address, a function that supplies the
 * evaluation context, and an optional HTTP client to FlagDManager.
 */
package cn.ralneza.android.core.base.experiment.manager

import android.content.Context
import cn.ralneza.android.core.base.experiment.manager.fakeopenfeature.EvaluationContext
import cn.ralneza.android.core.base.experiment.manager.provider.FlagDManager
import okhttp3.OkHttpClient

object ExperimentManager {
    fun init(context: Context, api: String, evaluationContext: () -> EvaluationContext,client: OkHttpClient? = null){
        FlagDManager.init(context,api,evaluationContext,client)
    }
}
