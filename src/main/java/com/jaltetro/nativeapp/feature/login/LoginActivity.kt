/*
 * Runs a WeChat login screen with two routes, app authorization and a QR-code dialog, and both
 * require the agreement checkbox to be ticked. Intent extras written by starter decide whether a
 * back icon or the guest-mode link appears, whether the user cache is cleared, and where the
 * screen goes after login. AccountCoreManager callbacks lead into success or fail. These publish
 * the QR bitmap and tip text through LoginViewModel live data and show a result view. On success a
 * runnable posted with a one-second delay leaves the screen, and onDestroy removes it if it is
 * still pending.
 */
package com.jaltetro.nativeapp.feature.login

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.jaltetro.bridge.calculate.CalculateCameCaller
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.ActivityLoginBinding
import com.jaltetro.nativeapp.util.SettingUtils
import com.jaltetro.nativeapp.util.cache.CacheUtils
import com.jaltetro.nativeapp.util.cache.UserCache
import timber.log.Timber

class LoginActivity : BaseActivity<ActivityLoginBinding>(), View.OnClickListener {
    companion object {
        const val LOGIN_SOURCE_NORMAL = "LOGIN_SOURCE_NORMAL"
        const val LOGIN_SOURCE_MARKET = "LOGIN_SOURCE_MARKET"

        /**
         * The three extras set here are read back by updateUI, loadData, mExitRunnable and
         * success. NEW_TASK is added only for an Application context, because starting an activity
         * from outside an activity needs that flag.
         */
        @JvmStatic
        fun starter(
            context: Context,
            isReload: Boolean = false,
            isClearUserCache: Boolean = false,
            loginSource: String = LOGIN_SOURCE_NORMAL,
        ) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("IS_RELOAD", isReload)
            intent.putExtra("IS_CLEAR_USER_CACHE", isClearUserCache)
            intent.putExtra("LOGIN_SOURCE", loginSource)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Scoped to this activity, so the QR bitmap and tip live data it holds survive configuration
     * changes.
     */
    private val mLoginViewModel by viewModels<LoginViewModel>()

    // After login, opens the market if the login came from it, otherwise returns to the game
    private val mExitRunnable = Runnable {
        if (intent.getStringExtra("LOGIN_SOURCE") == LOGIN_SOURCE_MARKET) {
            mLoginViewModel.openMarket(this)
            finish()
        } else {
            toMainActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        updateUI()
        loadData()
        // The flag is reset to false before reauthorizing. That second emission is ignored, and a
        // redelivered true, for example after recreation, cannot start a second QR authorization.
        mLoginViewModel.mQrCodeReAuthorize.observe(this, Observer { isReAuthorize ->
            if (isReAuthorize) {
                mLoginViewModel.mQrCodeReAuthorize.value = false
                qrCodeAuthorize()
            }
        })
    }

    private fun initView() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.tvTouristMode.setOnClickListener(this)
        mBinding.ivLoginWechat.setOnClickListener(this)
        mBinding.ivLoginWechatQrCode.setOnClickListener(this)
        mBinding.ivLoginUninstallWechat.setOnClickListener(this)
        mBinding.ivAgreementSelect.setOnClickListener(this)
        mBinding.tvAgreement.setOnClickListener(this)
        mBinding.vLoginResult.setOnClickListener(this)
        // Without a movement method the click spans built in loadData would not react to taps.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod()
    }

    private fun updateUI() {
        // Exactly one of the back icon and the guest link is visible. A reload shows the back
        // icon, and a first launch offers guest mode.
        if (intent.getBooleanExtra("IS_RELOAD", false)) {
            mBinding.ivBack.visibility = View.VISIBLE
            mBinding.tvTouristMode.visibility = View.GONE
        } else {
            mBinding.tvTouristMode.visibility = View.VISIBLE
            mBinding.ivBack.visibility = View.GONE
        }
        if (isWeChatInstalled()) {
            mBinding.ivLoginWechat.visibility = View.VISIBLE
            mBinding.ivLoginUninstallWechat.visibility = View.GONE
        } else {
            mBinding.ivLoginUninstallWechat.visibility = View.VISIBLE
            mBinding.ivLoginWechat.visibility = View.GONE
        }
    }

    private fun isWeChatInstalled(): Boolean {
        // Until the stored agreement flag is set, the SDK is not queried and the screen shows the
        // not-installed WeChat icon.
        if (CacheUtils.getAgree()) {
            return AccountCoreManager.me.isWeChatInstalled()
        }
        return false
    }

    /**
     * The consent state lives only in the checkbox's selected flag, which onClick toggles. It is
     * not persisted by this screen.
     */
    private fun isAgreePrivacy() = mBinding.ivAgreementSelect.isSelected

    private fun loadData() {
        mBinding.tvAgreement.text = SpanUtils()
            .append("同意").setForegroundColor(Color.parseColor("#99FFFFFF"))
            .append("《用户服务协议》")
            .setClickSpan(Color.WHITE, false) {
                showWebView(AgreementConst.userServerAgreement, "用户服务协议")
            }
            .append("《用户隐私政策》")
            .setClickSpan(Color.WHITE, false) {
                showWebView(AgreementConst.userPrivacyAgreement, "用户隐私政策")
            }
            .append("《儿童隐私政策》")
            .setClickSpan(Color.WHITE, false) {
                showWebView(AgreementConst.childrenPrivacyAgreement, "儿童隐私政策")
            }
            .append("《第三方SDK授权》")
            .setClickSpan(Color.WHITE, false) {
                showWebView(AgreementConst.thirdPartyAgreement, "第三方SDK授权")
            }
            .create()
        // This runs on every onCreate while the extra is true, including recreation, because the
        // launch intent and its extras are kept.
        if (intent.getBooleanExtra("IS_CLEAR_USER_CACHE", false)) {
            UserCache.clearUserCache()
        }
    }

    /**
     * System back is swallowed, so the screen closes only through the back icon, guest mode or a
     * successful login.
     */
    override fun onBackPressed() {
        //do nothing
    }

    override fun onClick(v: View) {
        // tv_agreement and v_login_result have listeners registered in initView but no branch
        // here, so taps on them fall through.
        when (v.id) {
            R.id.iv_back -> {
                toMainActivity()
                CalculateCameCaller.instance().invokeEvent("LoginBack")
            }

            R.id.tv_tourist_mode -> {
                toMainActivity()
                CalculateCameCaller.instance().invokeEvent("LoginGuest");
            }

            R.id.iv_login_wechat -> {
                if (isAgreePrivacy()) {
                    // The SDK returns the account as a JSON string, which is parsed into
                    // UserPackInfo. Any failure goes to fail with the SDK's code and message.
                    AccountCoreManager.me.startWeChatAuthorize(object :
                        OperationCallBack<String>(this) {
                        override fun onOperateSucceed(result: String) {
                            success(GsonUtils.fromJson(result, UserPackInfo::class.java))
                        }

                        override fun onOperateFailed(error: OperationError) {
                            fail(error.code, error.message)
                        }
                    })
                } else {
                    mBinding.vLoginResult.showResult(
                        R.drawable.svg_login_warning,
                        getString(R.string.login_check_agreement)
                    )
                }
            }

            R.id.iv_login_wechat_qr_code -> {
                if (isAgreePrivacy()) {
                    // The loading tip is set before the dialog opens. It is later replaced by
                    // obtainQrCode when an image arrives, by identifying after a scan, or by fail.
                    mLoginViewModel.mQrCodeTipLive.value = getString(R.string.qr_code_loading)
                    val dialogFragment = WechatQrCodeDialogFragment.newInstance()
                    dialogFragment.show(supportFragmentManager, "WechatQrCodeDialogFragment")
                    qrCodeAuthorize()
                } else {
                    mBinding.vLoginResult.showResult(
                        R.drawable.svg_login_warning,
                        getString(R.string.login_check_agreement)
                    )
                }
            }

            R.id.iv_agreement_select -> mBinding.ivAgreementSelect.isSelected =
                mBinding.ivAgreementSelect.isSelected.not()
        }
    }

    private fun success(info: UserPackInfo) {
        Timber.d("==>> success authToken:${info.authInfo?.authToken}")
        // The login result is handed to the view model as JSON before the branch, so both login
        // sources record it.
        mLoginViewModel.loginSuccess(GsonUtils.toJson(info))
        if (intent.getStringExtra("LOGIN_SOURCE") == LOGIN_SOURCE_MARKET) {
            // For a market login, the success banner and the exit wait until join runs its block.
            // Other sources show them at once.
            mLoginViewModel.join {
                mBinding.vLoginResult.showResult(
                    R.drawable.svg_login_success,
                    getString(R.string.login_success)
                )
                // The runnable is posted on ivLoginWechat, and onDestroy removes it from that same
                // view. Both places must use one view, or the removal misses.
                mBinding.ivLoginWechat.postDelayed(mExitRunnable, 1000L)
            }
        } else {
            mBinding.vLoginResult.showResult(
                R.drawable.svg_login_success,
                getString(R.string.login_success)
            )
            mBinding.ivLoginWechat.postDelayed(mExitRunnable, 1000L)
        }
    }

    private fun fail(errorCode: Int, errorMessage: String) {
        Timber.d("==>> fail errorCode:$errorCode  errorMessage:$errorMessage")
        // Both login routes share fail, so the QR tip is set even after an app-authorization
        // failure.
        mLoginViewModel.mQrCodeTipLive.value = getString(R.string.qr_code_fail)
        mBinding.vLoginResult.showResult(
            R.drawable.svg_login_warning,
            getString(R.string.login_fail)
        )
    }

    /**
     * A null or empty buffer gives a length of 0, which clears the bitmap and shows the error tip.
     * Any positive length is decoded. BitmapFactory returns null for bytes it cannot decode, and
     * that null is then posted with the tip cleared.
     */
    private fun obtainQrCode(tag: String, img: ByteArray?) {
        Timber.d("==>> obtainQrCode 获取到了二维码：${img?.size ?: 0}")
        val qrCodeLen = img?.size ?: 0
        if (qrCodeLen > 0) {
            val qrCodeBitmap = BitmapFactory.decodeByteArray(img, 0, qrCodeLen)
            mLoginViewModel.mQrCodeLive.value = qrCodeBitmap
            mLoginViewModel.mQrCodeTipLive.value = null
        } else {
            mLoginViewModel.mQrCodeLive.value = null
            mLoginViewModel.mQrCodeTipLive.value = getString(R.string.qr_code_error)
        }
    }

    private fun identifying() {
        Timber.d("==>> identifying 扫码识别中")
        mLoginViewModel.mQrCodeTipLive.value = getString(R.string.qr_code_scanning)
    }

    /**
     * Each call starts a new QR authorization, either from the QR button or from the reauthorize
     * observer. The callback reports the image first, then the scan, then success or failure.
     */
    private fun qrCodeAuthorize() {
        AccountCoreManager.me.startWeChatQrLoginAuthorize(object :
            WeChatQrCodeCallBack<String>(this) {
            override fun onReceivedQrCode(imgBuf: ByteArray) {
                obtainQrCode("", imgBuf)
            }

            override fun onQrCodeScanned() {
                identifying()
            }

            override fun onOperateSucceed(result: String) {
                success(GsonUtils.fromJson(result, UserPackInfo::class.java))
            }

            override fun onOperateFailed(error: OperationError) {
                fail(error.code, error.message)
            }
        })
    }

    private fun showWebView(url: String, title: String, subTitle: String? = null) {
        SettingUtils.openUrl(url, title)
    }

    private fun toMainActivity() {
        // The explicit component names an activity in another package. finish then removes this
        // login screen from the back stack.
        val intent = Intent()
        val componentName = ComponentName(
            "com.jaltetro.JoJoCalculate",
            "com.cocos.game.JoJoCalculateActivity"
        )
        intent.component = componentName
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Cancelling the pending exit stops it from starting an activity or calling finish on a
        // destroyed activity.
        mBinding.ivLoginWechat.removeCallbacks(mExitRunnable)
        super.onDestroy()
    }
}
