/*
 * Contract for flag lookups. Each method resolves a flag key against an evaluation context and
 * returns the typed value wrapped in a ProviderEvaluation.
 */
package cn.ralneza.android.core.base.experiment.manager.fakeopenfeature

interface FeatureProvider {
    fun getBooleanEvaluation(flagKey: String, context: EvaluationContext ): ProviderEvaluation<Boolean>
    fun getStringEvaluation(flagKey: String, context: EvaluationContext): ProviderEvaluation<String>
    fun getIntegerEvaluation(flagKey: String, context: EvaluationContext): ProviderEvaluation<Int>
    fun getFloatEvaluation(flagKey: String, context: EvaluationContext): ProviderEvaluation<Float>
    /**
     * Object flags also take the target class, so the provider can produce a value of that type.
     */
    fun <T> getObjectEvaluation(flagKey: String, context: EvaluationContext,type: Class<T>): ProviderEvaluation<T>
}
