/*
 * Holds a list of enabled function keys from config and answers, per feature, whether its key is
 * present. Each check returns false when the list is null or lacks that exact, case-sensitive key.
 */
package com.jaltetro.nativeapp.bean

import androidx.annotation.Keep

import com.jaltetro.nativeapp.util.config.IConfigBean

import java.io.Serializable

@Keep
data class ComplianceThirdSwitchAD(
    val functionSwitchList: List<String>?
) : Serializable, IConfigBean {

    /**
     * Exact strings matched against functionSwitchList entries; a config entry spelled differently
     * leaves its check false.
     */
    companion object {
        const val KEY_SWITCH_WECHAT_PAY: String = "wechatPay"
        const val KEY_SWITCH_ALIPAY: String = "aliPay"
        const val KEY_SWITCH_OPEN_MINI: String = "openMini"
        const val KEY_SCHEME_URI_JUMP: String = "schemeUriJump"
    }

    fun wechatPayNotifySwitch(): Boolean {
        return functionSwitchList?.contains(KEY_SWITCH_WECHAT_PAY) ?: false
    }

    fun aliPayNotifySwitch(): Boolean {
        return functionSwitchList?.contains(KEY_SWITCH_ALIPAY) ?: false
    }

    fun openMiniNotifySwitch(): Boolean {
        return functionSwitchList?.contains(KEY_SWITCH_OPEN_MINI) ?: false
    }

    fun schemeUriJumpNotifySwitch(): Boolean {
        return functionSwitchList?.contains(KEY_SCHEME_URI_JUMP) ?: false
    }
}
