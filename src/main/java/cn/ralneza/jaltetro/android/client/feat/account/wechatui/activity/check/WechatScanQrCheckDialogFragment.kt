/*
 * Shows a dialog that the user cannot cancel, which requests a WeChat QR code from
 * AccountCoreManager, draws it and reports the result. onCreate picks the UI provider, and
 * onCreateView and onViewCreated use its layout and view ids. onViewCreated wires the buttons and
 * starts the first request. The ImageView's tag marks whether the error image is showing, and only
 * then does a tap retry. A pending authorization is cancelled on error and when the view is
 * destroyed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.check

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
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

class WechatScanQrCheckDialogFragment : DialogFragment() {

    private lateinit var btnClose: View
    private lateinit var ivQr: ImageView
    private lateinit var uiProvider: WechatScanQrProvider
    /**
     * Set only by showWechatScanQrDialog before show; if the system recreates the fragment this is
     * null and success invokes nothing.
     */
    private var loginSuccessListener :((Boolean) -> Unit) ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        // Falls back to the built-in provider when the account UI config has none; this must
        // happen before onCreateView reads layoutId.
        this.uiProvider = AccountManager.me.accountUiConfig.weChatLoginQrProvider ?: WechatScanQrProviderImpl()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =  super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Returning true for KEYCODE_BACK swallows back presses so they cannot close the dialog;
        // every other key is passed on.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(this.uiProvider.layoutId, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the running authorization so its callbacks do not keep updating ivQr after this
        // view is gone.
        AccountCoreManager.me.cancelWeChatQrCheckAuthorize()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.btnClose = view.findViewById(uiProvider.closeButtonId)
        this.ivQr = view.findViewById(uiProvider.qrImageId)
        ivQr.setOnSingleClickListener {
            // A tap restarts the request only in the error state; while loading or showing a code
            // the tag is account_scan_qr_nor and taps do nothing.
            if (it.tag == R.id.account_scan_qr_err) {
                wechatQrLogin()
            }
        }
        btnClose.setOnSingleClickListener {
            dismiss()
        }

        wechatQrLogin()

    }

    private fun scanQrErr() {
        // The error tag is set first so that a later tap on the error image starts a new request.
        this.ivQr.tag = R.id.account_scan_qr_err
        this.ivQr.setImageResource(R.drawable.account_bg_wechat_qr_err)
        AccountCoreManager.me.cancelWeChatQrCheckAuthorize()
    }

    private fun wechatQrLogin() {
        // Resetting the tag before requesting stops taps during loading from starting a second
        // request.
        this.ivQr.tag = R.id.account_scan_qr_nor
        this.ivQr.setImageResource(R.drawable.account_bg_wechat_qr_loading)
        val callBack = object :
            WeChatQrCodeCallBack<Boolean>(this) {
            override fun onReceivedQrCode(imgBuf: ByteArray) {
                // decodeByteArray returns null for data it cannot decode, and the catch also
                // yields null, so both failures end in scanQrErr.
                val bitmap: Bitmap? = try {
                    BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.size)
                } catch (e: Exception) {
                    handleEx(e)
                    null
                }
                if (bitmap != null) {
                    ivQr.setImageBitmap(bitmap)
                } else {
                    scanQrErr()
                }
            }

            // A scan alone changes nothing on screen; the dialog waits for success or failure.
            override fun onQrCodeScanned() {
            }

            override fun onOperateFailed(error: OperationError) {
                scanQrErr()
                // A token error also ends the current account flow with Status.TokenError, besides
                // showing the error image.
                if (error.isTokenError()) {
                    // token失效
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            status = Status.TokenError
                        )
                    )
                }
            }

            override fun onOperateSucceed(result: Boolean) {
                loginSuccessListener?.invoke(result)
                // Allows dismissal even when the result arrives after the fragment's state was
                // saved.
                dismissAllowingStateLoss()
            }
        }
        AccountCoreManager.me.startWeChatQrCheckAuthorize(callBack)
    }

    private fun handleEx(e: Exception) {
        e.printStackTrace()
    }

    companion object {
        /**
         * The listener gets the Boolean passed to onOperateSucceed.
         */
        fun showWechatScanQrDialog(fm: FragmentManager, listener : ((Boolean) -> Unit) ? =null) {
            val fragment = WechatScanQrCheckDialogFragment()
            fragment.loginSuccessListener = listener
            fragment.show(fm, "Check:Dialog:WechatScanQr")
        }
    }
}
