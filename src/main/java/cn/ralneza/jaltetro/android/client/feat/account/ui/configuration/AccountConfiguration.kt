/*
 * Extends the privacy text and links with login options: whether to fetch user info, a close flag
 * that is on by default, and an orientation, finish model and one-key type that stay null until
 * set.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.AccountFinishModel
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientation

class AccountConfiguration(
    privacyContent: String,
    args: List<PrivacyAgreementConfigurationArg>,
    var getUserInfo: Boolean = false,
    /**
     * 默认关闭
     */
    var isClose: Boolean = true,

    @ScreenOrientation
    var loginOrientation: Int? = null,

    @AccountFinishModel
    var finishModel: Int? = null,

    @OneKeyType
    var oneKeyType: Int? = null,

    ) : PrivacyConfiguration(privacyContent, args)
