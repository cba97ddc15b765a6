package cn.ralneza.android.core.base.util

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils

object AppChannelCodeUtils {
    // 检测 abi 是否不受支持
    private fun checkAbiNotSupport(): Boolean {
        // Returns true when arm64-v8a is absent or either x86 ABI is listed. A device listing both
        // arm64-v8a and x86_64 still counts as unsupported.
        val abiList = DeviceUtils.getABIs()
        return (
            abiList.contains("arm64-v8a").not() ||  // 目前只支持 arm64-v8a 架构
                abiList.contains("x86_64") || abiList.contains("x86")
        ) // 目前不支持 x86_64、x86 架构
    }

    // 已知的渠道编码
    private val CUSTOM_APP_CHANNEL_CODES = setOf(
        "9xue",
        "bbg",
        "huawei",
        "jdf",
        "jinbang",
        "kuaiyitong",
        "meizu",
        "oppo",
        "readboy",
        "tencent",
        "ralneza",
        "vivo",
        "xiaobawang",
        "xiaomi",
        "xiwo",
        "xunfei",
        "youxuepai"
    )

    /**
     * 获取 渠道编码
     * abi 不受支持时返回 ralneza
     * 渠道不在已知渠道编码中时返回 tencent
     */
    fun getChannelCode(): String {
        // Unsupported ABIs skip the channel lookup entirely.
        if (checkAbiNotSupport()) {
            return "ralneza"
        }

        // The value is lowercased before matching, so the "Ralneza" fallback becomes "ralneza" and
        // is kept, while an unlisted value such as "abc" maps to "tencent".
        val channelCode = Utils.getApp().let {
            AppChannelUtils.getChannel(
                it
            )
        }.lowercase() // 小写
        // 未知渠道统一归为 tencent
        return if (CUSTOM_APP_CHANNEL_CODES.contains(channelCode)) {
            channelCode
        } else {
            "tencent"
        }
    }
}
