package cn.ralneza.jaltetro.android.common.upgrade.ab

/** The upgrade check strategy the experiment picks: the new one asks for package infos, the old one posts the APK's md5. */
interface IUpgradeStrategyExperiment {
    fun useNewStrategy(): Boolean
}

class NewUpgradeExperiment : IUpgradeStrategyExperiment {
    override fun useNewStrategy(): Boolean = true
}

class OldUpgradeExperiment : IUpgradeStrategyExperiment {
    override fun useNewStrategy(): Boolean = false
}
