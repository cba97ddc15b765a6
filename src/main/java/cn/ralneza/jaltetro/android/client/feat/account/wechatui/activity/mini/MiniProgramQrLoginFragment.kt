/*
 * Shows a mini program QR code in a dialog that neither the back key nor an outside touch can
 * close. The companion function creates the fragment, stores the callbacks, the optional page
 * sensor and the QR content in it, then shows it. The code is drawn in onViewCreated, because only
 * then does the image view exist. The host updates the dialog through scanQrErr and
 * setNormalImage. A tap on an expired code calls getQrImage, and every dismissal calls
 * dismissListener.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.common.WechatScanQrProvider
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.WechatMiniProgramScanQrProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.zxing.JoJoQrEncoder

/**
 * @Description: 显示二维码登录的对话框
 */
internal class MiniProgramQrLoginFragment : DialogFragment() {

    /**
     * Stays null unless a PageSensor was passed to the companion function, so the tracking calls
     * are skipped without one.
     */
    private var pageSensor: PageSensor? = null

    private lateinit var btnClose: View
    private lateinit var ivQr: ImageView

    private lateinit var uiProvider: WechatScanQrProvider

    /**
     * Holds the content given before show; it is drawn in onViewCreated because ivQr does not
     * exist earlier.
     */
    private var imageUrl: String = ""

    private var dismissListener: (() -> Unit)? = null

    private var getQrImage: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AccountSDK_Dialog)
        // A layout configured in accountUiConfig takes precedence; otherwise the built-in mini
        // program provider supplies the layout and view ids.
        uiProvider = AccountManager.me.accountUiConfig.weChatMiniProgramLoginQrProvider ?: WechatMiniProgramScanQrProviderImpl()
        pageSensor?.elementView("")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returning true for KEYCODE_BACK consumes the key, so together with
            // setCancelable(false) the dialog closes only through the close button or a dismiss
            // call.
            setOnKeyListener { _, keyCode, _ ->
                // 拦截返回键，弹框不随返回键关闭
                return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    // 使用 uiProvider 提供的布局
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(uiProvider.layoutId, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it comes from the close button or from the host.
        dismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnClose = view.findViewById(uiProvider.closeButtonId)
        ivQr = view.findViewById(uiProvider.qrImageId)

        setNormalImage(imageUrl)

        ivQr.setOnSingleClickListener {
            // Taps on a valid code do nothing; only a code marked expired by scanQrErr asks the
            // host for a new one.
            if (it.tag == R.id.account_scan_qr_err) {
                getQrImage?.invoke()
            }
        }
        btnClose.setOnSingleClickListener {
            pageSensor?.elementClick("关闭")
            dismiss()
        }
    }

    /**
     * Must be called only after onViewCreated, since reading the lateinit ivQr earlier throws
     * UninitializedPropertyAccessException.
     */
    fun scanQrErr() {
        ivQr.tag = R.id.account_scan_qr_err
        ivQr.setImageResource(R.drawable.account_bg_wechat_qr_err)
    }

    /**
     * Has the same view precondition as scanQrErr when the host calls it. A null bitmap leaves the
     * current image and tag unchanged, and a drawn code clears the expired tag.
     */
    fun setNormalImage(image: String) {
        val borderSize = resources.getDimensionPixelSize(R.dimen.base_sw_dp_200)
        val qrBitmap = JoJoQrEncoder.qrCode(
            content = image,
            width = borderSize,
            height = borderSize
        )
        if (qrBitmap != null) {
            ivQr.tag = ""
            ivQr.setImageBitmap(qrBitmap)
        }
    }

    companion object {
        /**
         * 小程序码扫描登录弹框
         *  @param dismissListener    dialog dismiss的监听函数
         *  @param getQrImage         二维码失效后点击重新获取二维码
         */
        fun showWechatMiniProgramScanQrDialog(
            fm: FragmentManager, ps: PageSensor?, loginImage: String?,
            dismissListener: (() -> Unit)? = null,
            getQrImage: (() -> Unit)? = null
        ): MiniProgramQrLoginFragment {
            // The fields are set inside apply before show, so onCreate and onViewCreated see them
            // when the fragment goes through its lifecycle.
            val dialog = MiniProgramQrLoginFragment().apply {
                this.dismissListener = dismissListener
                this.getQrImage = getQrImage
                if (ps != null) {
                    this.pageSensor = PageSensor.wrapperPageSensorEndFix(ps, "小程序码弹框")
                }
                this.imageUrl = loginImage ?: ""
            }
            // The fragment is returned so the host can later call scanQrErr or setNormalImage on
            // it.
            dialog.show(fm, "ChangeWechat:Dialog:WechatScanMiniProgramQr")
            return dialog
        }
    }
}
