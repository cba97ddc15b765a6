/*
 * Shows a full-screen dialog that hosts a web page for a human verification check and reports the
 * outcome to an IVerCallBack. The companion holds state shared by every dialog in the process: a
 * show count kept in IVerificationStorage that expires 24 hours after it was last saved, and an
 * optional remote URL. Callers go through initVerificationCodeDialog or one of the show methods,
 * which run init first, and storage must be set up before addShowCount, clear or getShowCount is
 * called. Once the view exists, the page reports back through authCallBack, and a 10-second timer
 * fails the check if the page never signals that it is shown.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.auth.IAuthCallBack
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.storage.IVerificationStorage
import cn.ralneza.jaltetro.android.client.feat.account.storage.VerificationStorage
import cn.ralneza.jaltetro.android.client.feat.account.utils.Logger
import cn.ralneza.jaltetro.android.client.feat.verification.R

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class VerificationCodeDialog : DialogFragment() {
    companion object {

        private const val minValue = 1
        /**
         * Timeout for waiting on the page, with ticks every countDownInterval ms; each dialog
         * reads these values when its timer is built.
         */
        private var millisInFuture = 10 * 1000L
        private var countDownInterval = 1000L
        /**
         * In-memory copy of the stored count; at or below minValue the count rules need no check.
         */
        private var showCount: Int = 0
        /**
         * Age in ms (24 hours) after which getShowCount resets the count through clear().
         */
        var maxOffsetTime = 24 * 60 * 60 * 1000L

        /**
         * When non-empty, the dialog loads this URL instead of the local one. Only clear() or the
         * first init reset it, so a value set by showByHumanUrl still applies to later dialogs.
         */
        var humanUrl: String? = ""

        @Volatile
        private var isInit: Boolean = false
        private lateinit var verificationStorage: IVerificationStorage

        /**
         * Empty values are skipped, so they never appear as bare query keys.
         */
        private fun appendParams(key: String, value: String, builder: Uri.Builder) {
            if (!value.isNullOrEmpty()) {
                builder.appendQueryParameter(key, value)
            }
        }

        /**
         * Adds every map entry to the default URL as a query parameter, using each value's
         * toString(); for example, {"a": 1, "b": ""} adds only a=1.
         */
        private fun getRemoteUrl(map: Map<String, Any>): String {
            val builder = Uri.parse(VerificationCodeWebView.getDefaultUrl()).buildUpon()
            map.forEach {
                appendParams(it.key, it.value.toString(), builder)
            }
            val uri = builder.build()
            Logger.log?.d("VerificationCodeDialog", "getRemoteUrl: $uri")
            return uri.toString()
        }

        /**
         * Runs once per process; the stored count is raised to at least minValue, so a stored 0
         * reads as 1.
         */
        private fun init(context: Context) {
            if (isInit) return
            verificationStorage = VerificationStorage.getVerificationStorage(context)
            showCount = verificationStorage.getHumanCheckCount().coerceAtLeast(minValue)
            humanUrl = ""
            isInit = true
        }

        /**
         * Saves the incremented count together with the current time, which starts a new 24-hour
         * window for getShowCount.
         */
        fun addShowCount() {
            showCount++
            verificationStorage.saveHumanCheckCountTime(System.currentTimeMillis())
            verificationStorage.saveHumanCheckCount(showCount)
        }

        /**
         * Resets the in-memory count to 1, which means no check, and drops the remote URL as well
         * as the stored data.
         */
        fun clear() {
            showCount = 1
            humanUrl = ""
            verificationStorage.clear()
        }


        /**
         * A stored time of 0 means nothing has been saved, so no expiry check runs. Example: if
         * the count was saved 25 hours ago, the offset exceeds maxOffsetTime, clear() runs and 1
         * is returned.
         */
        fun getShowCount(): Int {
            val currentCacheTime = verificationStorage.getHumanCheckCountTime(0L)
            if (currentCacheTime != 0L) {
                val time = System.currentTimeMillis()
                val offsetTime = time - currentCacheTime
                if (offsetTime >= maxOffsetTime) {
                    clear()
                }
            }
            return showCount
        }

        /**
         * Passes the current count to the page as verifyCount, for example ...?verifyCount=3.
         */
        internal fun getLocalUrl(): String {
            val uri = Uri.parse(VerificationCodeWebView.getDefaultUrl())
                .buildUpon()
                .appendQueryParameter("verifyCount", getShowCount().toString())
                .toString()
            Logger.log?.d("VerificationCodeDialog", "getLocalUrl: $uri")
            return uri
        }

        /**
         * Sets up storage, then the environment and host that VerificationCodeWebView holds
         * statically.
         */
        fun initVerificationCodeDialog(context: Context, env: String, webHost: String?) {
            init(context)
            VerificationCodeWebView.env = env
            VerificationCodeWebView.webHost = webHost
        }

        // 根据规则获取判断
        fun showByCount(
            context: Context,
            fragmentManager: FragmentManager,
            callBack: IVerCallBack,
            pageSensor: PageSensor?,
        ): VerificationCodeDialog {
            init(context)

            val dialogFragment = VerificationCodeDialog()
            dialogFragment.verCallBack = callBack
            // With a count of 1 or less, the check is skipped: the caller gets success(null) at
            // once, and the returned dialog is never shown.
            if (getShowCount() <= minValue) {
                callBack.success(null)
                return dialogFragment
            }
            if (pageSensor != null) {
                dialogFragment.pageSensor =
                    PageSensor.wrapperPageSensorEndFix(pageSensor, "人机验证弹框")
            }
            dialogFragment.show(fragmentManager, "VerificationCodeDialog")
            return dialogFragment
        }

        // 根据服务端规则获取判断
        fun showByHumanUrl(
            context: Context,
            originMap: Map<String, Any>,
            fragmentManager: FragmentManager,
            callBack: IVerCallBack,
            pageSensor: PageSensor?,
        ): VerificationCodeDialog {
            init(context)
            // Set before show, so loadHumanCheck takes the remote branch when the view is created.
            humanUrl = getRemoteUrl(originMap)
            val dialogFragment = VerificationCodeDialog()
            dialogFragment.verCallBack = callBack
            if (pageSensor != null) {
                dialogFragment.pageSensor =
                    PageSensor.wrapperPageSensorEndFix(pageSensor, "人机验证弹框")
            }
            dialogFragment.show(fragmentManager, "VerificationCodeDialog")
            return dialogFragment
        }
    }

    private var pageSensor: PageSensor? = null
    private lateinit var webView: VerificationCodeWebView
    private var verCallBack: IVerCallBack? = null
    private lateinit var loading: View

    /**
     * Started in onCreate. If the page has not called showHumanVerificationView within
     * millisInFuture, onFinish detaches the web callback so late results are ignored, reports a
     * failure with status 999.0 and closes the dialog.
     */
    val countDownTimer: CountDownTimer =
        object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                webView.callback = null
                verCallBack?.let {
                    val data = AuthData(show = false, status = 999.0)
                    it.failed(data)
                }
                dismissAllowingStateLoss()
            }
        }

    /**
     * Receives the page's calls through the web view; showHumanVerificationView stops the timeout
     * whatever the data says.
     */
    private var authCallBack: IAuthCallBack = object : IAuthCallBack {
        override fun showHumanVerificationView(data: AuthData) {
            countDownTimer.cancel()
            Logger.log?.d("VerificationCodeDialog", "showHumanVerificationView $this")

            // A show value of true swaps the loading view for the web view; false or null fails
            // the check and closes the dialog.
            if (data.show == true) {
                pageSensor?.elementView("")
                loadingWebShowSwitch(false)
            } else {
                verCallBack?.let {
                    it.failed(data)
                }
                dismissAllowingStateLoss()
            }
        }

        override fun humanVerificationResult(data: AuthData) {
            // Status 2 is reported as a user cancel and 0 or 4 as success; every other value,
            // including null, counts as a failure. Each case closes the dialog.
            when (data.status?.toInt()) {
                2 -> {
                    verCallBack?.let {
                        it.userCancel()
                    }
                    dismiss()
                    pageSensor?.elementClick("关闭")
                }
                0, 4 -> {
                    verCallBack?.let {
                        it.success(data)
                    }
                    dismiss()
                    pageSensor?.elementClick("验证成功")
                }
                else -> {
                    verCallBack?.let {
                        it.failed(data)
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * The loading view stays up until the page calls showHumanVerificationView with show true, or
     * until the timer fails the check.
     */
    private fun loadHumanCheck() {

        loadingWebShowSwitch(true)

        val remote = !TextUtils.isEmpty(humanUrl)
        if (remote) {
            val remoteUrl = humanUrl!!
            JSHookAop.loadUrl(webView, remoteUrl)
            webView.loadUrl(remoteUrl)
        } else {
            // Without a remote URL the count rules apply. At 1 or less, the dialog succeeds and
            // closes without loading anything, which can happen if the count expired after
            // showByCount decided to show.
            if (getShowCount() <= minValue) {
                loadingWebShowSwitch(false)
                verCallBack?.success(null)
                dismiss()
                return
            } else {
                val localUrl = getLocalUrl()
                JSHookAop.loadUrl(webView, localUrl)
                webView.loadUrl(localUrl)
            }
        }
    }

    private fun loadingWebShowSwitch(isLoading: Boolean) {
        if (isLoading) {
            loading.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the web view laid out while the page loads.
            webView.visibility = View.INVISIBLE
        } else {
            loading.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.verification_dialog)
        // Back presses and outside taps cannot close the dialog, so it closes through the result
        // callbacks or the timeout.
        isCancelable = false
        // The timeout counts from creation, before the view or the page exists.
        countDownTimer.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_dialog_hunman_verification_code,
            container, false
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancels the timer and drops both callbacks, so nothing reaches the caller after the
        // dialog is gone.
        countDownTimer.cancel()
        webView.callback = null
        verCallBack = null
    }

    /**
     * Forwards fragment lifecycle events to Sensors Data auto-tracking, as the other annotated
     * overrides do.
     */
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

    override fun onStart() {
        super.onStart()
        // Makes the window full-screen and transparent with no dimming. Content draws behind the
        // status and navigation bars and, on Android P and later, into the display cutout.
        dialog?.window?.let { window ->
            val params = window.attributes
            params.dimAmount = 0.0f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both views must be bound before loadHumanCheck toggles them. The callback is set before
        // loading so that the page's first calls reach authCallBack.
        webView = view.findViewById(R.id.webView)
        loading = view.findViewById(R.id.loading)

        // 设置背景透明
        this.webView.setBackgroundColor(Color.TRANSPARENT)

        // 设置验证结果回调
        this.webView.callback = authCallBack

        // load webView
        loadHumanCheck()

        Logger.log?.d("VerificationCodeDialog", "onViewCreated: $this")
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return super.show(transaction, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
