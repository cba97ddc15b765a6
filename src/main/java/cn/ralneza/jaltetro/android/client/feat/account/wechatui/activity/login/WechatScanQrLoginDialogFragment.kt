/*
 * Shows a dialog that cannot be cancelled and that requests a WeChat login QR code from
 * AccountCoreManager, draws the returned image bytes, and reports the result through optional
 * listeners. The companion builds the fragment, assigns the listeners and an optional wrapped page
 * sensor, then shows it. onCreate picks the UI provider whose layout and view ids onCreateView and
 * onViewCreated then use. The QR image view's tag records whether the error image is showing.
 * Error handling and view teardown both cancel the pending authorize request.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.WechatScanQrProviderImpl

class WechatScanQrLoginDialogFragment : DialogFragment() {
    companion object {
        fun showWechatScanQrDialog(
            fm: FragmentManager,
            sensor: PageSensor?,
            loginSuccessListener: ((code: String) -> Unit)? = null,
            forceBindPhoneListener: ((OperationError) -> Unit)? = null,
            dismissListener: (() -> Unit)? = null,
        ) { // 展示微信二维码
            val wechatQrDialog = WechatScanQrLoginDialogFragment()
            wechatQrDialog.loginSuccessListener = loginSuccessListener
            wechatQrDialog.dismissListener = dismissListener
            wechatQrDialog.forceBindPhoneListener = forceBindPhoneListener
            // Without a sensor, pageSensor stays null and every tracking call in the fragment is
            // skipped.
            sensor?.let {
                wechatQrDialog.pageSensor =
                    PageSensor.wrapperPageSensorEndFix(it, "扫码弹框")
            }
            wechatQrDialog.show(fm, "ChangeWechat:Dialog:WechatScanQr")
        }
    }

    private var loginSuccessListener: ((code: String) -> Unit)? = null
    private var dismissListener: (() -> Unit)? = null
    private var forceBindPhoneListener: ((error: OperationError) -> Unit)? = null
    private var pageSensor: PageSensor? = null

    private lateinit var btnClose: View
    private lateinit var ivQr: ImageView
    private lateinit var uiProvider: WechatScanQrProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.Theme_AccountSDK_Dialog
        )
        // A provider from the account UI config wins, and WechatScanQrProviderImpl is used only
        // when none is configured. It must be set here because onCreateView and onViewCreated read
        // it.
        uiProvider =
            AccountManager.me.accountUiConfig.weChatLoginQrProvider ?: WechatScanQrProviderImpl()
        pageSensor?.apply {
            elementView("")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Returning true consumes the back key. Together with the two cancel settings, the dialog
        // closes only through the close button or a successful login.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(uiProvider.getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose = view.findViewById(uiProvider.getCloseButtonId())
        ivQr = view.findViewById(uiProvider.getQrImageId())
        // A tap retries only when the tag holds the error marker. Taps while the loading image or
        // a live QR code is showing do nothing.
        ivQr.setOnSingleClickListener { v ->
            if (v.tag == R.id.account_scan_qr_err) {
                wechatQrLogin()
            }
        }
        btnClose.setOnSingleClickListener {
            pageSensor?.apply {
                elementClick("关闭")
            }
            dismiss()
        }
        // The first request starts only after ivQr is bound, because every callback writes into
        // it.
        wechatQrLogin()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops an in-flight authorize once the view is gone, whatever closed the
        // dialog.
        AccountCoreManager.me.cancelWeChatQrLoginAuthorize()
    }

    private fun scanQrErr() {
        // Setting the error tag is what turns the next tap on the image into a retry.
        ivQr.tag = R.id.account_scan_qr_err
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_err)
        AccountCoreManager.me.cancelWeChatQrLoginAuthorize()
    }

    private fun handleEx(e: Exception) {
        e.printStackTrace()
    }

    private fun wechatQrLogin() {
        // Resetting the tag to the normal marker blocks retries while this request is pending.
        ivQr.tag = R.id.account_scan_qr_nor
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_loading)
        AccountCoreManager.me.startWeChatQrLoginAuthorize(object : WeChatQrCodeCallBack<String>(this) {
            override fun onReceivedQrCode(imgBuf: ByteArray) {
                var bitmap: Bitmap? = null
                try {
                    // Bytes that cannot be decoded give a null bitmap, as does a caught exception.
                    // Either way the elvis branch below shows the error state. A decoded bitmap is
                    // displayed, because apply returns the non-null bitmap.
                    bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                } catch (e: Exception) {
                    handleEx(e)
                }
                bitmap?.apply {
                    ivQr.setImageBitmap(this)
                } ?: scanQrErr()
            }

            override fun onQrCodeScanned() {
            }

            override fun onOperateSucceed(data: String) {
                // dismissAllowingStateLoss avoids an exception if the fragment's state was already
                // saved when success arrives.
                dismissAllowingStateLoss()
                loginSuccessListener?.invoke(data)
            }

            override fun onOperateFailed(error: OperationError) {
                // For code 20104, scanQrErr is posted to ivQr's queue and runs later on the UI
                // thread. Other errors that are not force-bind run it at once. Force-bind errors
                // leave the image unchanged, skip the cancel and go only to
                // forceBindPhoneListener.
                if (error.code == 20104) {
                    ivQr.post {
                        scanQrErr()
                    }
                } else if (error.isForceBindPhone()) {
                    forceBindPhoneListener?.invoke(error)
                } else {
                    scanQrErr()
                }
            }
        })
    }
}
