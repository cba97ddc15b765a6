package cn.ralneza.android.core.base.experiment.manager.fakeopenfeature

/** Who a flag is evaluated for: the targeting key (user or device) plus attributes the rules match on. */
data class EvaluationContext(
    val targetingKey: String = "",
    val attributes: Map<String, Any?> = emptyMap(),
)
