/*
 * Stores one persisted flag for whether the app is in the upgrade state. The flag lives in a
 * key-value store that is created lazily under its own map id and reached through one shared
 * instance.
 */
package cn.ralneza.jaltetro.android.common.upgrade.storage

import cn.ralneza.android.core.base.kv.BaseMMKVStorage
import cn.ralneza.android.core.base.kv.KVStorage

class UpgradeStorage {
    companion object {
        /**
         * The lazy initializer locks on the class object, so threads racing on first access get
         * the same instance.
         */
        val me: UpgradeStorage by lazy(UpgradeStorage::class.java) { UpgradeStorage() }
        private const val KEY_IS_UPGRADE = "KEY_IS_UPGRADE"
    }

    private val kv: KVStorage by lazy { object : BaseMMKVStorage() {
        override val mMapId: String = "UpgradeStorage"
    } }

    /**
     * 是否处于更新状态
     */
    fun isUpgrade() = kv.getBoolean(KEY_IS_UPGRADE, false)

    /**
     * 设置是否处于更新状态
     */
    fun setIsUpgrade(isUpgrade: Boolean) {
        kv.put(KEY_IS_UPGRADE, isUpgrade)
    }

}
