/*
 * Drives a get-verification-code label. While no countdown runs, the label is enabled only when
 * the optional phone field has text; with no phone field it is always enabled. startCountdown
 * turns it into a disabled 60-second countdown that refreshes every second. The phone-field
 * watcher and the timer both write the label's enabled state, and the isStartCountDown flag stops
 * the watcher from re-enabling it mid-countdown. destroy stops the timer and detaches the watcher.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.action

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.ui.R

/**
 * 验证码获取交互管理类
 */
class VerifyCodeAction(
    private val tvVerifyCode: TextView,
    private val etPhone: EditText? = null
) {

    /** 是否已经开始倒计时 */
    private var isStartCountDown = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created only when a phone field is given. It registers itself on that field during
     * construction, and destroy is the only place it is removed.
     */
    private val textWatcher: TextWatcher? =
        etPhone?.let {
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (!isStartCountDown) {
                        tvVerifyCode.isEnabled = !etPhone.text.toString().isNullOrEmpty()
                    }
                }
            }.apply {
                etPhone.addTextChangedListener(this)
            }
        }

    /**
     * Field initializers run first, so the watcher is already attached when the label gets its
     * initial text.
     */
    init {
        resetVerifyCode()
    }

    /**
     * 取消倒计时
     */
    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
        resetVerifyCode()
    }

    fun destroy() {
        cancelCountdown()
        if (textWatcher != null) {
            etPhone?.removeTextChangedListener(textWatcher)
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountdown() {
        // Cancels any running timer so two timers never write the label at once.
        countDownTimer?.cancel()
        countDownTimer = MyCountdownTimber().also {
            it.start()
        }
        isStartCountDown = true
    }

    private fun resetLoadingVerifyCode() {
        isStartCountDown = false
        tvVerifyCode.isEnabled = etPhone?.text?.toString()?.isNotEmpty() ?: true
        tvVerifyCode.text = tvVerifyCode.resources.getString(R.string.account_login_get_verify_code_loading_no_format)
    }

    private fun resetVerifyCode() {
        isStartCountDown = false
        tvVerifyCode.isEnabled = etPhone?.text?.toString()?.isNotEmpty() ?: true
        tvVerifyCode.text = tvVerifyCode.resources.getString(R.string.account_login_get_verify_code)
    }

    private inner class MyCountdownTimber(millisInFuture: Long = 60 * 1000L, countDownInterval: Long = 1000L) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Ends on the no-format loading text, not the initial label that cancelCountdown restores.
         */
        override fun onFinish() {
            resetLoadingVerifyCode()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division turns 59400 ms left into 59. Disabling the label on every tick
            // keeps it locked even if something else enabled it.
            tvVerifyCode.text = tvVerifyCode.resources.getString(R.string.account_login_get_verify_code_loading, (millisUntilFinished / 1000).toString())
            tvVerifyCode.isEnabled = false
        }
    }
}
