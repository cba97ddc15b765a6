/*
 * Shows a dialog that cannot be cancelled, fetches a WeChat QR image through AccountCoreManager,
 * displays it, and hands the bind result string to the caller's listener. showWechatScanQrDialog
 * sets the mode flag and the listener before show. onCreate picks the UI provider, and
 * onViewCreated binds views by the provider's ids and starts the first request. wechatQrLogin
 * chooses the start call by isLogin. A decoded bitmap replaces the loading image, while a decode
 * or operation failure shows a tagged error image and cancels the request; tapping that image
 * retries. Success calls the listener and dismisses, and onDestroyView cancels using the same
 * isLogin choice.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.bind

import android.app.Dialog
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

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.WechatScanQrProviderImpl

class WechatScanQrBindDialogFragment : DialogFragment() {

    companion object {


        /**
         * 弹出微信扫码绑定窗口
         */
        fun showWechatScanQrDialog(fm: FragmentManager, isLogin: Boolean = true, listener: ((String) -> Unit)? = null) {
            // The mode and listener are plain fields, not fragment arguments, so they exist only
            // on this instance and must be set before show.
            val fragment = WechatScanQrBindDialogFragment()
            fragment.loginSuccessListener = listener
            fragment.isLogin = isLogin
            fragment.show(fm, "Bind:Dialog:WechatScanQr")
        }
    }

    /**
     * Receives the string from onOperateSucceed; when null, success only closes the dialog.
     */
    private var loginSuccessListener: ((String) -> Unit)? = null

    /**
     * Read by both wechatQrLogin and cancelBindAuthorize, so the start call and the cancel call
     * always come from the same pair.
     */
    private var isLogin = true


    /**
     * Assigned in onCreate, which runs before onCreateView reads layoutId and onViewCreated reads
     * the view ids.
     */
    private lateinit var uiProvider: WechatScanQrProvider

    private lateinit var btnClose: View
    private lateinit var ivQr: ImageView

    /**
     * Only prints the stack trace; the bitmap stays null, so the caller takes the error branch.
     */
    private fun handleEx(e: java.lang.Exception) {
        e.printStackTrace()
    }

    /**
     * 扫码失败
     */
    private fun scanQrErr() {
        // The image click listener checks this tag, so only the error state makes a tap retry.
        ivQr.setTag(R.id.account_scan_qr_err)
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_err)
        // Cancelling here lets a retry through wechatQrLogin start a fresh request.
        cancelBindAuthorize()
    }

    /** Cancels the bind request this dialog started: with login, or the variant without it. */
    private fun cancelBindAuthorize() {
        if (isLogin) AccountCoreManager.me.cancelWeChatQrBindAuthorize() else AccountCoreManager.me.cancelWeChatQrBindWithOutLoginAuthorize()
    }

    /**
     * 微信二维码登录
     */
    private fun wechatQrLogin() {
        // Resetting the tag first means taps during loading or on a shown code do nothing.
        ivQr.setTag(R.id.account_scan_qr_nor)
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_loading)
        val callBack = object : WeChatQrCodeCallBack<String>(this) {
            override fun onReceivedQrCode(imgBuf: ByteArray) {
                var bmp: Bitmap? = null
                try {
                    // decodeByteArray returns null for bytes it cannot decode, so both a null
                    // result and an exception end in scanQrErr.
                    bmp = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                } catch (e: java.lang.Exception) {
                    handleEx(e)
                }
                if (bmp != null) {
                    // 成功获取二维码
                    ivQr.setImageBitmap(bmp)
                } else {
                    // 获取失败
                    scanQrErr()
                }
            }

            override fun onQrCodeScanned() {

            }

            override fun onOperateFailed(error: OperationError) {
                // Every failure shows the error image; only a token error also ends the current
                // flow with TokenError status.
                scanQrErr()

                if (error.isTokenError()) {
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            status = Status.TokenError
                        )
                    )
                }
            }

            override fun onOperateSucceed(data: String) {
                loginSuccessListener?.invoke(data)
                // dismissAllowingStateLoss lets the dialog close even if the result arrives after
                // the host's state is saved.
                dismissAllowingStateLoss()
            }

        }
        if (isLogin) {
            AccountCoreManager.me.startWeChatQrBindAuthorize(callBack)
        } else {
            AccountCoreManager.me.startWeChatQrBindWithOutLoginAuthorize(callBack)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        // A copy the system re-creates has lost the mode and the result listener, so it closes; the bind page opens it again.
        if (savedInstanceState != null) dismiss()

        // 初始化 IUi 配置
        uiProvider = AccountManager.me.accountUiConfig.weChatLoginQrProvider
                ?: WechatScanQrProviderImpl()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With both cancel flags off and the key listener returning true for KEYCODE_BACK, neither
        // back nor an outside tap closes the dialog; only the close button or success does.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // 设置按键监听
        dialog.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether caused by the close button, a success dismiss or
        // the system, so a request is never left running past the view.
        cancelBindAuthorize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose = view.findViewById(uiProvider.closeButtonId)
        ivQr = view.findViewById(uiProvider.qrImageId)
        // A single-click listener on the image itself; it acts only when the tag is the error tag.
        ivQr.setOnSingleClickListener {
            if (it.tag == R.id.account_scan_qr_err) {
                wechatQrLogin()
            }
        }
        btnClose.setOnSingleClickListener {
            dismiss()
        }
        // Starts the first request as soon as the views are bound.
        wechatQrLogin()
    }
}
