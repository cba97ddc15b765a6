/*
 * Decides at launch whether to show a privacy agreement and a 64-bit support tip before handing
 * off to a game activity in another package. onCreate first drops any instance that is not the
 * task root. It then runs checkAbi64Tip either at once or only after the user agrees in the
 * agreement dialog, and declining exits the app. checkAbi64Tip either launches the game or shows
 * Abi64TipFragment, whose outcome comes back through the view model's mAbi64TipLive, where the
 * value 1 launches the game.
 */
package com.jaltetro.nativeapp.launch

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.build.EventListener
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.ActivitySplashBinding
import com.jaltetro.nativeapp.feature.launch.Abi64TipFragment
import com.jaltetro.nativeapp.feature.launch.LaunchViewModel
import com.jaltetro.nativeapp.util.cache.CacheUtils
import timber.log.Timber

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private val mLaunchViewModel: LaunchViewModel by viewModels()

    // 不支持64位时按需显示提示弹窗，否则启动游戏
    private fun checkAbi64Tip() {
        if (Abi64TipFragment.isSupportAbi64()) {
            launchGame()
        } else {
            val abi64TipTimestamp = CacheUtils.getAbi64TipTimestamp()
            Timber.e("==>> abi:${abi64TipTimestamp}  ${System.currentTimeMillis()}  ${abi64TipTimestamp > 0L && abi64TipTimestamp > System.currentTimeMillis()}")
            // The tip is shown when no timestamp is stored (0) or the stored one has passed, e.g.
            // stored 1000 with now 2000. A future timestamp skips it, and so does a negative one,
            // since neither condition matches.
            if (abi64TipTimestamp == 0L || (abi64TipTimestamp > 0L && abi64TipTimestamp < System.currentTimeMillis())) {
                Abi64TipFragment.newInstance().show(supportFragmentManager, Abi64TipFragment::class.java.simpleName)
            } else {
                launchGame()
            }
        }
    }

    // 启动游戏
    private fun launchGame() {
        // Starts the game only if its activity is not already in the activity list, and finishes
        // the splash in both cases.
        if (ActivityUtils.getActivityList().find { it.componentName.className == "com.cocos.game.JoJoCalculateActivity" } == null) {
            val startIntent = Intent()
            startIntent.setComponent(ComponentName("com.jaltetro.JoJoCalculate", "com.cocos.game.JoJoCalculateActivity"))
            startActivity(startIntent)
        }
        finish()
    }

    private fun showAgreement() {
        JPrivacyAgreement.showDialog(this, object : EventListener {
            override fun onAgreeClick() {
                checkAbi64Tip()
            }

            override fun onDisagreeClick() {
                AppUtils.exitApp()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isTaskRoot) {
            // 保证主页面的唯一性
            finish()
            return
        }
        mLaunchViewModel.mAbi64TipLive.observe(this) {
            when(it) {
                1 -> {
                    launchGame()
                }
            }
        }

        if (!JPrivacyAgreement.isShouldShow) {
            checkAbi64Tip()
        } else {
            showAgreement()
        }

    }

}
