/*
 * Base for experiments. A subclass supplies a flag key, a cache strategy and, through judgement,
 * the class to build. Flag values are read from FlagDManager.
 */
package cn.ralneza.android.core.base.experiment.manager

import android.os.Looper
import cn.ralneza.android.core.base.experiment.manager.provider.CacheStrategy
import cn.ralneza.android.core.base.experiment.manager.provider.FlagDManager

abstract class ExperimentFactory<T,R> {
    abstract var flagKey : String
    abstract var cacheStrategy : CacheStrategy

    protected abstract fun judgement() : Class<out T>

    /**
     * Builds a new object on each call through the chosen class's no-argument constructor, so that
     * class needs one.
     */
    fun instance() : T = judgement().getDeclaredConstructor().newInstance()

    fun checkExperimentModel(){
        // A Remote strategy is refused on the main thread, so callers must read flags off it.
        if (cacheStrategy == CacheStrategy.Remote && Looper.getMainLooper().thread == Thread.currentThread()){
            throw RuntimeException("you don't run Remote CacheStrategy in main thread")
        }
    }


    protected inline fun <reified R> getExperimentGoal():R?{
        checkExperimentModel()
        // A failed lookup or cast returns null, but the main-thread check above still throws.
        return runCatching {
            // Chooses the typed lookup by qualified name. For example, Int goes to
            // getIntegerEvaluation, and any type not listed goes to the object lookup with R's
            // class.
            when(R::class.qualifiedName){
                String::class.qualifiedName -> FlagDManager.getStringEvaluation(flagKey, FlagDManager.evaluationContext, cacheStrategy)
                Float::class.qualifiedName -> FlagDManager.getFloatEvaluation(flagKey, FlagDManager.evaluationContext, cacheStrategy)
                Int::class.qualifiedName -> FlagDManager.getIntegerEvaluation(flagKey, FlagDManager.evaluationContext, cacheStrategy)
                Boolean::class.qualifiedName -> FlagDManager.getBooleanEvaluation(flagKey, FlagDManager.evaluationContext, cacheStrategy)
                else -> FlagDManager.getObjectEvaluation(flagKey, FlagDManager.evaluationContext, cacheStrategy, R::class.java)
            }.value as R
        }.getOrNull()
    }

}
