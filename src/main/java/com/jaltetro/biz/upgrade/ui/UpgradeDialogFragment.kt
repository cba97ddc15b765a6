/*
 * Shows a full-screen upgrade prompt built from an UpgradeInfoVo passed in its arguments.
 * Confirming reports the start and launches UpgradeForegroundService. Declining reports a cancel,
 * and for a forced upgrade it also exits the app. In a forced upgrade the dialog cannot be
 * dismissed and stays open after confirming: ForceUpgradeDialogExecutor reports back through
 * mIForceUpgradeInteraction, which swaps the buttons for a progress bar, updates it, or exits the
 * app. show and dismiss are guarded against running after state is saved. The remaining overrides
 * forward lifecycle events to analytics tracking.
 */
package com.jaltetro.biz.upgrade.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.upgrade.AppUpgradeHelper
import com.jaltetro.biz.upgrade.interfaces.IForceUpgradeInteraction
import com.jaltetro.biz.upgrade.service.UpgradeForegroundService
import com.jaltetro.biz.upgrade.vo.ForceUpgradeDialogExecutor
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.lib.upgrade.R
import com.jaltetro.lib.upgrade.databinding.DialogFragmentUpgradeBinding
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import timber.log.Timber

/**
 *
 * @describe 版本升级对话框 UI
 */
class UpgradeDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Time of the last handled click; it starts at 0, so the first click always gets past the
     * two-second guard.
     */
    private var mLastClickTimestamp = 0L
    private var mNewVersionInfo: UpgradeInfoVo? = null
    private var mForceUpgradeDialogExecutor: ForceUpgradeDialogExecutor? = null
    private var _binding: DialogFragmentUpgradeBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val mBinding get() = _binding!!

    // 点击空白取消 当前弹窗
    private var mIsTouchOutsideCanceled = true

    companion object {

        fun newInstance(newVersionInfo: UpgradeInfoVo):
                UpgradeDialogFragment {
            val fragment = UpgradeDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onViewCreated, or mNewVersionInfo ends up null
            // and nothing is rendered.
            bundle.putParcelable(
                "NEW_VERSION_INFO",
                newVersionInfo
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before the window gets its content, which DialogFragment sets after
        // onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        _binding = DialogFragmentUpgradeBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.apply {
            // Semi-transparent black fill behind the full-screen layout.
            setBackgroundDrawable(ColorDrawable(0x50000000))
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Whenever system bar visibility changes, for example when bars are revealed, this
            // reapplies the immersive full-screen flags.
            decorView.setOnSystemUiVisibilityChangeListener {
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
        initView()
        mNewVersionInfo = arguments?.getParcelable("NEW_VERSION_INFO")
        // The executor is built after the arguments are read, so it receives the same version info
        // that is rendered below.
        mForceUpgradeDialogExecutor =  ForceUpgradeDialogExecutor(mIForceUpgradeInteraction, mNewVersionInfo)
        renderUiByData(mNewVersionInfo)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        mBinding.btSure.setOnClickListener(this)
        mBinding.btCancel.setOnClickListener(this)
    }

    // 渲染升级 UI
    private fun renderUiByData(vo: UpgradeInfoVo?) {
        // A null vo leaves the layout's default texts and cancel behaviour unchanged.
        vo ?: return
        // A null forceUpdate counts as a normal, cancellable upgrade.
        val isForceUpgrade = vo.forceUpdate ?: false

        // 强制升级，不可取消
        isCancelable = !isForceUpgrade
        if (isForceUpgrade) {
            dialog?.setCanceledOnTouchOutside(false)
        }

        // 升级弹窗标题与描述
        if (vo.showUpdateContentTitle) {
            mBinding.tvUpgradeTitle.text = vo.title
        } else {
            mBinding.tvUpgradeTitle.text = ""
        }

        mBinding.tvUpgradeDesc.text = vo.content

        if (isForceUpgrade) {
            mBinding.btCancel.text = getString(R.string.upgrade_exit)
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Clicks within 2000 ms of the last handled click are dropped but still tracked. Example:
        // handled at 10,000 ms, a click at 11,500 gives 1,500 ≤ 2,000 and is ignored, while one at
        // 12,001 is handled. Ignored clicks do not move the timestamp.
        if (System.currentTimeMillis() - mLastClickTimestamp <= 2 * 1000) {
            // 点击间隔过短
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        when(v.id) {
            R.id.btSure -> {
                // Cleared first so the dismiss below does not also report a cancel from onDismiss.
                mIsTouchOutsideCanceled = false
                val needShowInsetProgress = mForceUpgradeDialogExecutor?.isForceUpgrade() == true
                // A forced upgrade keeps the dialog open so the executor's callbacks can show
                // progress; a normal upgrade closes it after starting the service.
                if (needShowInsetProgress) {
                    mForceUpgradeDialogExecutor?.start()
                }
                AppUpgradeHelper.upgradeEventListener().onUpgradeStart()

                // With no version info, the start is still reported but no service is launched.
                mNewVersionInfo?.let { UpgradeForegroundService.startUpgrade(
                        requireContext(), it) }

                if (!needShowInsetProgress) {
                    dismiss()
                }
            }
            R.id.btCancel -> {
                mIsTouchOutsideCanceled = false
                // Reported here, which is why the flag is cleared first: onDismiss would otherwise
                // report the cancel a second time.
                AppUpgradeHelper.upgradeEventListener().onUpgradeCancel()
                if (mNewVersionInfo?.forceUpdate == true) {
                    // 强制升级，退出应用
                    exitApp()
                } else {
                    dismiss()
                }
            }
        }
        mLastClickTimestamp = System.currentTimeMillis()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Committing a fragment transaction after state is saved throws, so the show is skipped
        // instead.
        if (manager.isStateSaved) {
            Timber.d("onSaveInstance 已经保存状态了，不再show")
            return
        }
        // Skips when a fragment with this tag already exists or this instance is already added, so
        // repeated calls do not stack dialogs; runCatching discards any exception that super.show
        // throws.
        if (manager.findFragmentByTag(tag) == null && !this.isAdded) {
            kotlin.runCatching {
                super.show(manager, tag)
            }
        } else {
            Timber.d("${tag} 已经添加了")
        }
    }

    override fun dismiss() {
        if (isStateSaved) {
            Timber.d("onSaveInstance 已经保存状态了，不再dismiss")
            return
        }
        super.dismiss()
    }

    /**
     * Initialised at construction, before onViewCreated passes it to the executor; each callback
     * forwards to the private method of the same name.
     */
    private val mIForceUpgradeInteraction: IForceUpgradeInteraction = object : IForceUpgradeInteraction {
        override fun onForceUpgradeDownloadProgress(progress: Int) {
            this@UpgradeDialogFragment.onForceUpgradeDownloadProgress(progress)
        }

        override fun switchToForceUpgradeDownloadProgress(downloading: Boolean) {
            this@UpgradeDialogFragment.switchToForceUpgradeDownloadProgress(downloading)
        }

        override fun exitApp(delayMillis: Long) {
            this@UpgradeDialogFragment.exitApp(delayMillis)
        }
    }

    private fun switchToForceUpgradeDownloadProgress(downloading: Boolean) {
        if (downloading) {
            // Reset to 0 with isChange set, because the download group is still hidden at this
            // point and a plain update would be ignored.
            onForceUpgradeDownloadProgress(0, true)
        }
        mBinding.groupButtonGroup.visibility = if (downloading) View.GONE else View.VISIBLE
        mBinding.groupDownloadGroup.visibility = if (downloading) View.VISIBLE else View.GONE
    }


    private fun onForceUpgradeDownloadProgress(progress: Int, isChange: Boolean = false) {
        // Progress updates arriving while the download group is hidden are dropped unless isChange
        // forces them.
        if (!isChange && mBinding.groupDownloadGroup.visibility != View.VISIBLE) {
            return
        }
        mBinding.pbDownload.progress = progress
        // Uses the helper's app name, or the literal fallback when no app info is set, together
        // with the progress value as the format arguments.
        mBinding.tvDownloadProgress.text =
            Utils.getApp().getString(R.string.upgrade_dialog_download_progress_desc,
                AppUpgradeHelper.getUpgradeAppInfo()?.appName ?: "应用", progress)
    }

    private fun exitApp(delayMillis: Long = 1000) {
        // 延时退出
        mBinding.btCancel.postDelayed({
            AppUtils.exitApp()
        }, delayMillis)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // True here means the dialog closed without a button press, for example by touch outside
        // or back on a normal upgrade.
        if (mIsTouchOutsideCanceled) {
            Timber.d("mIsTouchOutsideCanceled is true")
            AppUpgradeHelper.upgradeEventListener().onUpgradeCancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the executor so it does not keep calling back into a destroyed fragment.
        mForceUpgradeDialogExecutor?.stop()
    }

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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
