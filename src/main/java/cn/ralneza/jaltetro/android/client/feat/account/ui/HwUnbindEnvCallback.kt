/*
 * Handles the outcome of an unbind environment check. A failure is logged under the unbind
 * scenario tag, and a success opens the unbind page in a web view.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration

class HwUnbindEnvCallback internal constructor(
    private val activity: FragmentActivity,
    private val configuration: AccountConfiguration
) : OperationCallBack<String>(activity) {
    override fun onOperateFailed(error: OperationError) {
        AccountLogger.e("华为解绑", "华为解绑失败：$error")
    }

    override fun onOperateSucceed(data: String) {
        // The page extra key, the code 1220 and the configuration are passed to WebViewActivity
        // unchanged. The returned data string is not used.
        WebViewActivity.startWebViewWithPage(
            this.activity,
            "EXTRA_WEB_VIEW_UNBIND_HW_PAGE",
            1220,
            this.configuration
        )
    }
}
