/*
 * Shows a dialog the user cannot cancel. It fetches a WeChat QR code for the change-authorization
 * flow, displays it, and hands the resulting string to an optional listener before closing. The
 * layout and view ids come from a configured WechatScanQrProvider or from the default
 * implementation. The QR image view's tag records whether it is in the normal state or the error
 * state. In the error state, tapping the image restarts the request. The pending authorization is
 * cancelled whenever the error state is entered and again when the view is destroyed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.change

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.WechatScanQrProviderImpl

internal class WechatScanQrChangeDialogFragment : DialogFragment() {


    companion object {

        /**
         * 微信扫码登录弹窗
         *
         */
        fun showWechatScanQrDialog(
            fm: FragmentManager,
            l: ((String) -> Unit)? = null
        ) {
            // The listener is stored in a plain field on this instance, not in the fragment
            // arguments Bundle.
            val dialog = WechatScanQrChangeDialogFragment().apply {
                loginSuccessListener = l
            }
            dialog.show(fm, "Login:Dialog:WechatScanQr")
        }
    }

    /**
     * Assigned in onCreate, which runs before onCreateView and onViewCreated read the layout and
     * view ids from it.
     */
    lateinit var uiProvider: WechatScanQrProvider
    lateinit var ivQr: ImageView
    lateinit var btnClose: View

    /**
     * Receives the string from onOperateSucceed; when it is null, success only dismisses the
     * dialog.
     */
    private var loginSuccessListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        uiProvider = AccountManager.me.accountUiConfig.weChatLoginQrProvider
            ?: WechatScanQrProviderImpl()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With cancel disabled and the key listener below, the close button is the only way for
        // the user to leave.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back presses do nothing; other keys
        // return false and pass through.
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

    private fun handleEx(ex: Exception) {
        ex.printStackTrace()
    }

    private fun scanQrErr() {
        // Setting this error tag is what lets a later tap on the image start a new request.
        ivQr.tag = R.id.account_scan_qr_err //暂时使用tag来控制状态
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_err)
        // Cancels the running authorization so it does not continue while the error image is
        // shown.
        AccountCoreManager.me.cancelWeChatQrChangeAuthorize()
    }

    private fun wechatQrLogin() {
        // Any tag other than the error id makes image taps do nothing, so a second request is not
        // started while one is in progress.
        ivQr.tag = R.id.account_scan_qr_nor //暂时使用tag来控制状态
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_loading)
        AccountCoreManager.me
            .startWeChatQrChangeAuthorize(object : WeChatQrCodeCallBack<String>(this) {
                override fun onReceivedQrCode(imgBuf: ByteArray) {
                    // Decoding gives null for bytes that are not an image; both null and a thrown
                    // exception lead to the error state.
                    val bitmap = try {
                        BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                    } catch (ex: Exception) {
                        handleEx(ex)
                        null
                    }
                    if (bitmap != null) {
                        ivQr.setImageBitmap(bitmap)
                    } else {
                        scanQrErr()
                    }
                }

                override fun onQrCodeScanned() {

                }

                override fun onOperateSucceed(data: String) {
                    loginSuccessListener?.invoke(data)
                    // dismissAllowingStateLoss avoids the exception that plain dismiss throws if
                    // the callback arrives after the host has saved its state.
                    dismissAllowingStateLoss()
                }

                override fun onOperateFailed(error: OperationError) {
                    scanQrErr()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose = view.findViewById(uiProvider.getCloseButtonId())
        ivQr = view.findViewById(uiProvider.getQrImageId())
        ivQr.setOnSingleClickListener {
            //非异常状态，防止重复调用
            if (it.tag == R.id.account_scan_qr_err) {
                wechatQrLogin()
            }
        }
        btnClose.setOnSingleClickListener {
            dismiss()
        }
        // The first request starts as soon as the views are bound, with no tap needed.
        wechatQrLogin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the authorization however the view goes away, whether through the close button,
        // after success, or on recreation.
        AccountCoreManager.me.cancelWeChatQrChangeAuthorize()
    }
}
