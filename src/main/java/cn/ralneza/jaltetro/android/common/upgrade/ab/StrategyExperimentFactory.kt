/*
 * Picks which upgrade strategy class to use from a remotely evaluated boolean flag: true selects
 * NewUpgradeExperiment, and anything else selects OldUpgradeExperiment.
 */
package cn.ralneza.jaltetro.android.common.upgrade.ab

import cn.ralneza.android.core.base.experiment.manager.ExperimentFactory
import cn.ralneza.android.core.base.experiment.manager.provider.CacheStrategy
import cn.ralneza.android.core.base.experiment.manager.provider.FlagDManager

/**
 * description ：升级策略的AB实验，决定是使用新的升级策略流程还是旧的
 */
class StrategyExperimentFactory : ExperimentFactory<IUpgradeStrategyExperiment, Boolean>() {
    override var flagKey: String = "jaltetro_upgrade_strategy"

    /**
     * This strategy is passed to every FlagDManager call made in judgement.
     */
    override var cacheStrategy: CacheStrategy = CacheStrategy.Remote

    override fun judgement(): Class<out IUpgradeStrategyExperiment> {
        checkExperimentModel()
        // Any failure while reading or casting the flag becomes null instead of an exception.
        val enabled = runCatching {
            // 按实验值的类型选择取值方式
            val evaluation = when (Boolean::class.qualifiedName) {
                String::class.qualifiedName -> FlagDManager.getStringEvaluation(
                    flagKey, FlagDManager.evaluationContext, cacheStrategy
                )
                Float::class.qualifiedName -> FlagDManager.getFloatEvaluation(
                    flagKey, FlagDManager.evaluationContext, cacheStrategy
                )
                Int::class.qualifiedName -> FlagDManager.getIntegerEvaluation(
                    flagKey, FlagDManager.evaluationContext, cacheStrategy
                )
                Boolean::class.qualifiedName -> FlagDManager.getBooleanEvaluation(
                    flagKey, FlagDManager.evaluationContext, cacheStrategy
                )
                else -> FlagDManager.getObjectEvaluation(
                    flagKey, FlagDManager.evaluationContext, cacheStrategy, Boolean::class.javaObjectType
                )
            }
            // A value that is not a Boolean makes this cast throw, which runCatching turns into
            // null.
            evaluation.value as Boolean
        }.getOrNull()
        // Null and false are treated the same, so an unset flag or a failed fetch both fall back
        // to OldUpgradeExperiment.
        return if (enabled == true) NewUpgradeExperiment::class.java else OldUpgradeExperiment::class.java
    }
}
