/*
 * Shows a WeChat mini program login QR code as a full page and keeps it current. initView hides
 * the other login buttons, wires the close and QR taps, then calls getMiniProgramInfo. On success,
 * that call starts polling through the base class's startPull and draws a QR bitmap from minUrl,
 * with configured extra query parameters appended. The QR view's tag carries its state:
 * R.id.account_scan_qr_err marks it expired, which loopStatusLost sets and which makes a tap fetch
 * a new code. An empty tag marks a freshly drawn code.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.AccountManagerItem
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DialogData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.widget.AccountManagerDialog
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.zxing.JoJoQrEncoder

/**
 * 描述：小程序二维码登录页面 - activity
 *
 */
internal class MiniProgramMainlyLoginActivity : MiniProgramLoginActivity() {

    /**
     * Stays null when the UI provider supplies no qrImageId, so every use goes through safe calls
     * and the page then works without a QR view.
     */
    private var ivQr: ImageView? = null

    /**
     * Reports the agreement as already accepted; initView also pre-checks cbAgree, so the
     * checkAgreeProtocol gate in getMiniProgramInfo is not held back by an unticked box.
     */
    override fun hasAgreePrivacyAgreement(): Boolean {
        return true
    }

    override fun getCredentialType(): CredentialType {
        return CredentialType.WeChatMini
    }

    /**
     * Tagging the view as expired is what lets the tap listener from initListener fetch a new
     * code; the error drawable only changes what the user sees.
     */
    override fun loopStatusLost() {
        ivQr?.tag = R.id.account_scan_qr_err
        ivQr?.setImageResource(R.drawable.account_bg_wechat_qr_err)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 二维码图片id配置
        val uiQrImageId = uiProvider.qrImageId
        // Both view ids are optional, so a provider may leave out the QR image or the background.
        if (uiQrImageId != null) {
            ivQr = findViewById(uiQrImageId)
        }
        // 小程序页面背景图片id 配置
        val bgImageId = uiProvider.bgImageId
        if (bgImageId != null) {
            AccountManager.me.imageLoader?.loadImage(findViewById(bgImageId), "", placeholder = R.drawable.account_bg_mini_program)
        }

        cbAgree.isChecked = true
        //隐藏选项
        btnWechatLogin?.visibility = View.GONE
        btnWechatQrLogin?.visibility = View.GONE
        btnHwLogin?.visibility = View.GONE

        guideHelper?.middleMastView?.run {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Assigning layoutParams back to itself calls setLayoutParams, which requests a layout
            // so the changed height takes effect.
            layoutParams = layoutParams
        }

        // 点击事件
        initListener()

        // Runs once the listeners exist, so a code that later expires can already be refreshed by
        // a tap.
        getMiniProgramInfo()
    }

    /**
     * click事件
     *      1. 关闭按钮点击事件，显示关闭提示弹窗
     *      2. 二维码点击事件， 二维码状态不是过期时不触发点击事件
     */
    private fun initListener() {
        ibClose.setOnSingleClickListener {
            showExitDialog()
        }

        ivQr?.setOnSingleClickListener {
            if (it.tag == R.id.account_scan_qr_err) {
                getMiniProgramInfo()
            }
        }
    }

    /**
     * 获取小程序信息，成功后开始轮询并刷新二维码
     */
    override fun getMiniProgramInfo() {
        checkAgreeProtocol {
            // 请求中不重复发起
            if (inRequestMiniProgramInfo) {
                return@checkAgreeProtocol
            }
            inRequestMiniProgramInfo = true
            AccountCoreManager.me.getMiniProgramInfo(object : OperationCallBack<MiniProgramInfoData>(this@MiniProgramMainlyLoginActivity) {
                override fun onOperateFailed(error: OperationError) {
                    inRequestMiniProgramInfo = false
                }

                override fun onOperateSucceed(data: MiniProgramInfoData) {
                    inRequestMiniProgramInfo = false
                    // A missing intervalTime falls back to 1000L; polling starts before the bitmap
                    // is drawn.
                    startPull(data.bizCode, data.intervalTime ?: 1000L)
                    setNormalImage(data.minUrl ?: "")
                }
            })
        }
    }

    /**
     * 设置二维码图片，url 上先追加额外参数
     */
    private fun setNormalImage(content: String) {
        val borderSize = resources.getDimensionPixelSize(R.dimen.base_sw_dp_200)
        val builder = content.addUrlParams()
        val qrBitmap = JoJoQrEncoder.qrCode(
            content = builder,
            width = borderSize,
            height = borderSize
        )
        // If encoding returns null, the previous image and its tag stay as they were, including an
        // expired tag.
        if (qrBitmap != null) {
            ivQr?.tag = ""
            ivQr?.setImageBitmap(qrBitmap)
        }
    }

    /**
     * 在url 上追加 params
     */
    private fun String.addUrlParams(): String {
        val extraQrParams: Map<String, Any> = AccountCoreManager.me.coreConfig.mainlyByMiniProgram.extraQrParams
        // With no extras configured, the string is returned as is, without being parsed.
        if (extraQrParams.isEmpty()) {
            return this
        }
        val builder = try {
            Uri.parse(this).buildUpon()
        } catch (e: Throwable) {
            return this
        }
        try {
            extraQrParams.forEach {
                builder.appendQueryParameter(it.key, it.value.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return this
        }
        return builder.build().toString()
    }

    /**
     * 显示关闭弹窗
     */
    private fun showExitDialog() {
        // 关闭小程序登录页面登录确认弹框
        val dialogItem = AccountManagerItem(
            true,
            null,
            null,
            "",
            null,
            3,
            1,
            "",
            DialogData(
                getString(R.string.jojo_read_account_wechat_mini_program_login_cancel_dialog_title),
                getString(R.string.jojo_read_account_wechat_mini_program_login_cancel_dialog_content),
                1,
                3,
                getString(R.string.jojo_read_account_wechat_mini_program_login_cancel_dialog_sure),
                getString(R.string.jojo_read_account_wechat_mini_program_login_cancel_dialog_cancel)
            )
        )
        AccountManagerDialog.showDialog(
            activity = this,
            item = dialogItem,
            btnClickListener = object : AccountManagerDialog.BtnClickListener {
                override fun onLeftBtnClick(item: AccountManagerItem) {
                    // Polling is stopped before leaving the page, so no poll keeps running after
                    // the activity goes back.
                    stopPull()
                    onBackPressed()
                }

                // The other button triggers no extra action here.
                override fun onDialogBtnClick(item: AccountManagerItem) {
                }
            }
        )
    }

    override fun getPageName(): String {
        return "SDK-小程序二维码登录页"
    }

    companion object {
        fun startActivity(context: Activity, configuration: AccountConfiguration) {
            val intent = Intent(context, MiniProgramMainlyLoginActivity::class.java)
            // The configuration goes under the "EXTRA_LOGIN_CONFIG" key, the name the receiving
            // side must read it by.
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivity(intent)
        }
    }
}
