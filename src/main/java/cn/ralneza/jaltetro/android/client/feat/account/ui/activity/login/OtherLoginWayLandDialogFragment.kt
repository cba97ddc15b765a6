/*
 * Shows a landscape dialog that cannot be cancelled. Its layout and button ids come from an
 * OtherLoginWayDialogProvider. Each button tap runs the callback the caller passed in, then closes
 * the dialog. show() sets the callbacks, provider, flag and optional sensor, then gives the
 * fragment to the FragmentManager. onCreateView inflates the provider's layout, and onViewCreated
 * binds the buttons and asks HwLoginHelper for a visibility value that decides which login buttons
 * stay visible. Every way of closing the dialog ends in onDismiss, which runs the dismiss
 * listener.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.hw.HwLoginHelper
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.OtherLoginWayDialogProvider

/**
 * Landscape dialog offering other login ways. Create it only through show(): the provider and
 * login callbacks are lateinit fields set there. A copy the system re-creates lacks them and closes.
 */
class OtherLoginWayLandDialogFragment : DialogFragment() {

    /**
     * Stays null when show() got no sensor, so every tracking call below is skipped.
     */
    private var pageSensor: PageSensor? = null
    private var showPhoneLoginBtn = false

    /**
     * 微信登录回调
     */
    private lateinit var onWechatLoginClicked: () -> Unit

    /**
     * 华为登录回调
     */
    private lateinit var onHwLoginClicked: () -> Unit

    /**
     * 微信登录回调（扫码登录）
     */
    private lateinit var onWechatQrLoginClicked: () -> Unit

    /**
     * 其他手机登录回调
     */
    private var onOtherPhoneLoginClicked: () -> Unit = {}

    /**
     * dialog 消失事件回调
     */
    private var dismissListener: () -> Unit = {}

    private lateinit var btnWechatLogin: View
    private lateinit var btnWechatQr: View
    private lateinit var btnHwLogin: View
    private lateinit var btnClose: View
    private lateinit var btnPhoneLogin: View

    /**
     * Read in onCreateView and onViewCreated, so it must be assigned before the fragment is shown.
     */
    private lateinit var uiProvider: OtherLoginWayDialogProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        pageSensor?.elementView("")

        // Back presses and outside taps do not close the dialog; only the button handlers call
        // dismiss().
        isCancelable = false
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    /**
     * Runs for every dismissal, so after a button tap the listener fires after that button's
     * callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取关闭按钮
        btnClose = view.findViewById<View>(uiProvider.getCloseBtn())
        btnWechatLogin = view.findViewById<View>(uiProvider.getWeChatLoginButtonId())
        btnWechatQr = view.findViewById<View>(uiProvider.getWeChatScanCodeButtonId())
        btnHwLogin = view.findViewById<View>(uiProvider.getHwLoginButtonId())

        // 设置关闭的点击事件
        btnClose.setOnSingleClickListener {
            pageSensor?.elementClick("关闭")
            dismiss()
        }
        // 设置微信登录的点击事件
        btnWechatLogin.setOnSingleClickListener {
            pageSensor?.elementClick("微信登录")
            onWechatLoginClicked()
            dismiss()
        }
        btnWechatQr.setOnSingleClickListener {
            pageSensor?.elementClick("扫码登录")
            onWechatQrLoginClicked()
            dismiss()
        }
        btnHwLogin.setOnSingleClickListener {
            pageSensor?.elementClick("微信登录")
            onHwLoginClicked()
            dismiss()
        }

        // The value handed to the callback is used directly as a View visibility constant.
        hwLoginEnable(){
            btnHwLogin.visibility = it
        }

        // Applies the HW flag again and sets both WeChat buttons from the core config's
        // needWechat. phoneView is null, so the phone button is left alone here. Example: VISIBLE
        // with needWechat false shows HW and hides both WeChat buttons.
        hwLoginEnable(){
            OtherWayLoginUtils.showOtherWayLogin(
                AccountCoreManager.me.coreConfig.needWechat,
                listOf(btnWechatLogin,btnWechatQr)
                ,it==View.VISIBLE,
                btnHwLogin,
                null
            )
        }

        // -1 means the provider has no such button; btnPhoneLogin is only initialized inside this
        // branch.
        if (showPhoneLoginBtn && uiProvider.getOtherPhoneLoginButtonId() != -1) {
            btnPhoneLogin = view.findViewById<View>(uiProvider.getOtherPhoneLoginButtonId())
            btnPhoneLogin.isVisible = true
            btnPhoneLogin.setOnSingleClickListener {
                pageSensor?.elementClick("其他号码登录")
                onOtherPhoneLoginClicked()
                dismiss()
            }
        }
    }

    /**
     * requireActivity() throws if the fragment is not attached, so call this only while it is.
     */
    private fun hwLoginEnable(l: (Int) -> Unit) {
        HwLoginHelper.hwLoginEnable(requireActivity(), l)
    }


    companion object {
        private const val TAG = "Login:Dialog:OtherLoginWayLandDialogFragment"
        fun show(
            fm: FragmentManager,
            uiProvider: OtherLoginWayDialogProvider,
            sensor: PageSensor? = null,
            showPhoneLoginBtn: Boolean = false,
            onWechatLoginClicked: () -> Unit,
            onWechatQrLoginClicked: () -> Unit,
            onOtherPhoneLoginClicked: () -> Unit = {},
            onHwLoginClicked: () -> Unit,
            dismissListener: () -> Unit = {}) {
            // All fields are set before show(), because onCreate and the view callbacks read them
            // once the manager adds the fragment.
            val dialog = OtherLoginWayLandDialogFragment()
            dialog.uiProvider = uiProvider
            dialog.onWechatLoginClicked = onWechatLoginClicked
            dialog.onHwLoginClicked = onHwLoginClicked
            dialog.onWechatQrLoginClicked = onWechatQrLoginClicked
            dialog.showPhoneLoginBtn = showPhoneLoginBtn
            dialog.onOtherPhoneLoginClicked = onOtherPhoneLoginClicked
            dialog.dismissListener = dismissListener
            // The sensor is wrapped with a suffix for this dialog, so its tracking events are
            // tagged with it.
            if (sensor != null) {
                dialog.pageSensor = PageSensor.wrapperPageSensorEndFix(sensor, "其他登录方式弹框")
            }

            dialog.show(fm, TAG)
        }
    }
}
