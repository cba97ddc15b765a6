/*
 * Explains a refused permission using four texts passed as extras. It offers a back button and a
 * button that opens the app's settings page through SettingUtils. Callers fill the intent using
 * the companion keys, and missing extras show as empty text.
 */
package com.jaltetro.nativeapp.setting

import android.os.Bundle
import android.os.SystemClock
import android.view.View

import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.ActivityRefuseSettingBinding
import com.jaltetro.nativeapp.util.SettingUtils

class RefuseSettingPermissionActivity : BaseActivity<ActivityRefuseSettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        // 600ms内的重复点击不响应
        mBinding.ivBack.setOnClickListener(object : View.OnClickListener {
            // Each listener keeps its own timestamp, so the two buttons are debounced
            // independently.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                // After a handled click at 1000 ms, a click at 1400 ms (400 < 600) is ignored and
                // one at 1700 ms goes through. The time is recorded only after a handled click.
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                    return
                }
                onBackPressed()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        intent?.let {
            mBinding.tvUse.text = it.getStringExtra(REFUSE_SETTING_USE)?: ""
            mBinding.tvUseWithPermission.text = it.getStringExtra(REFUSE_SETTING_DO_WITH_PERMISSION)?: ""
            mBinding.tvOpenPermission.text = it.getStringExtra(REFUSE_SETTING_OPEN_PERMISSION)?: ""
            mBinding.tvPermissionDesc.text = it.getStringExtra(REFUSE_SETTING_PERMISSION_DESC)?: ""
        }
        mBinding.tvOpenPermission.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
                    return
                }
                SettingUtils.openAppSetting()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }

    companion object {
        const val REFUSE_SETTING_PERMISSION_DESC = "REFUSE_SETTING_PERMISSION_DESC"
        const val REFUSE_SETTING_OPEN_PERMISSION = "REFUSE_SETTING_OPEN_PERMISSION"
        const val REFUSE_SETTING_USE = "REFUSE_SETTING_USE"
        const val REFUSE_SETTING_DO_WITH_PERMISSION = "REFUSE_SETTING_DO_WITH_PERMISSION"
    }

}
