/*
 * Shows a dialog with three choices: a close icon, scan-code login and login with another phone
 * number. show() builds the fragment, stores the UI provider, callbacks and optional page sensor
 * in fields, then shows it. onCreateView and onViewCreated take the layout and view ids from that
 * provider. Each button reports a click to the sensor when one is set, runs its callback (close
 * has none) and dismisses, and onDismiss then calls dismissListener. The remaining lifecycle
 * overrides only forward events to FragmentTrackHelper.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.wechat.WechatOtherLoginWayDialogProvider

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

private const val TAG = "Login:Dialog:WechatOtherLoginWayLandDialogFragment"

class WechatOtherLoginWayLandDialogFragment : DialogFragment() {

    companion object {
        /**
         * The provider and callbacks go straight into fields, not into fragment arguments, so the
         * fragment is configured only when created through this method.
         */
        fun show(
            fm: FragmentManager,
            uiProvider: WechatOtherLoginWayDialogProvider,
            sensor: PageSensor? = null,
            onWechatQrLoginClicked: () -> Unit,
            onOtherPhoneLoginClicked: () -> Unit = {},
            dismissListener: () -> Unit = {},
        ) {
            val f = WechatOtherLoginWayLandDialogFragment()
            f.uiProvider = uiProvider
            f.onWechatQrLoginClicked = onWechatQrLoginClicked
            f.onOtherPhoneLoginClicked = onOtherPhoneLoginClicked
            f.dismissListener = dismissListener
            // With no sensor, pageSensor stays null and every elementView and elementClick call
            // below is skipped.
            sensor?.apply {
                f.pageSensor = PageSensor.wrapperPageSensorEndFix(sensor, "其他登录方式弹框")
            }
            f.show(fm, TAG)
        }
    }

    private lateinit var uiProvider: WechatOtherLoginWayDialogProvider
    private lateinit var onWechatQrLoginClicked: () -> Unit
    private var onOtherPhoneLoginClicked: () -> Unit = {}
    private var dismissListener: () -> Unit = {}

    private var pageSensor: PageSensor? = null
    private lateinit var btnClose: View
    private lateinit var btnWechatQr: View
    private lateinit var btnPhoneLogin: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        pageSensor?.apply {
            elementView("")
        }
        // Back presses and outside touches do not close the dialog; the buttons close it by
        // calling dismiss().
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The provider's layout must contain the three ids looked up in onViewCreated.
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after every dismissal, so after a button's callback the caller also gets this
        // listener.
        dismissListener()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose = view.findViewById(uiProvider.closeBtn)
        btnWechatQr = view.findViewById(uiProvider.weChatScanCodeButtonId)

        // 关闭图标
        btnClose.setOnSingleClickListener {
            pageSensor?.apply {
                elementClick("关闭")
            }
            dismiss()
        }
        // 扫码登录
        btnWechatQr.setOnSingleClickListener {
            pageSensor?.apply {
                elementClick("扫码登录")
            }
            // The callback runs before dismiss(), while the fragment is still shown.
            this.onWechatQrLoginClicked()
            dismiss()
        }

        btnPhoneLogin = view.findViewById(uiProvider.otherPhoneLoginButtonId)
        // 其他号码登录
        btnPhoneLogin.setOnSingleClickListener {
            pageSensor?.apply {
                elementClick("其他号码登录")
            }
            this.onOtherPhoneLoginClicked()
            dismiss()
        }
        // Tracking is notified only after all three click listeners are attached.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards the deprecated visibility hint to tracking, like the other lifecycle overrides.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
