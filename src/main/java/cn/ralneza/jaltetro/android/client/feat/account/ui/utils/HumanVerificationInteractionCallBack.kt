package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import cn.ralneza.jaltetro.android.client.feat.account.IVerCallBack
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

/**
 * Records how the human check of an account page ended; sending the code itself is done by
 * HumanVerificationInteraction.
 */
internal class HumanVerificationInteractionCallBack : IVerCallBack {
    override fun failed(data: AuthData) {
        AccountLogger.i(":人机验证", "验证失败 $data")
    }

    override fun success(data: AuthData?) {
        AccountLogger.i(":人机验证", "验证通过")
    }

    override fun userCancel() {
        AccountLogger.i(":人机验证", "用户取消")
    }
}
