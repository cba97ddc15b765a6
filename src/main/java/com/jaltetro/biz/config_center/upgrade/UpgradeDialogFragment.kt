/*
 * Shows an upgrade offer built from a parcelled NewVersionInfo, then runs download, merge and
 * install through UpgradeViewModel and mirrors its LiveData in the layout. newInstance puts the
 * info in the arguments and hands the callback to UpgradeCallbackHelper. initView reads the info
 * back, wires the two buttons, observes download status, progress and merge status, and registers
 * the view model with Aria for download events. onDestroyView undoes that registration. Statistics
 * events record the screen view, each click and each outcome.
 */
package com.jaltetro.biz.config_center.upgrade

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import cn.ralneza.jaltetro.android.common.upgrade.network.bean.NewVersionInfo
import com.arialyy.aria.core.Aria
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PathUtils
import com.jaltetro.biz.config_center.R
import com.jaltetro.biz.config_center.component.BaseDialogFragment
import com.jaltetro.biz.config_center.databinding.FragmentDialogUpgradeBinding
import com.jaltetro.biz.statisitic.StatisticHelper
import org.json.JSONObject
import timber.log.Timber

class UpgradeDialogFragment : BaseDialogFragment<FragmentDialogUpgradeBinding>(),
    View.OnClickListener {
    private val viewModel: UpgradeViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(
            newVersionInfo: NewVersionInfo,
            upgradeCallback: IUpGradeFragmentCallback
        ): UpgradeDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable("NEW_VERSION_INFO", newVersionInfo)
            val upgradeDialogFragment = UpgradeDialogFragment()
            upgradeDialogFragment.arguments = bundle
            // The callback does not go into the Bundle. It is kept by UpgradeCallbackHelper and
            // read back with obtainUpgradeCallback on cancel or merge failure.
            UpgradeCallbackHelper.registerUpgradeCallback(upgradeCallback)
            return upgradeDialogFragment
        }
    }


    /**
     * This method and showDownloadGroup each set both groups, so exactly one of the two is visible
     * at a time.
     */
    private fun showBtnGroup() {
        mBinding.vBtnGroup.visibility = View.VISIBLE
        mBinding.vDownloadGroup.visibility = View.GONE
    }

    private fun showDownloadGroup() {
        mBinding.vBtnGroup.visibility = View.GONE
        mBinding.vDownloadGroup.visibility = View.VISIBLE
    }

    /**
     * Every click event carries the view model's getUpgradeInfo() as custom_state, next to the
     * clicked element's name.
     */
    private fun statisticOnclick(elementName: String) {
        StatisticHelper.trackEvent("\$AppClick", JSONObject().apply {
            put("\$screen_name", "版本更新页面")
            put("\$element_name", elementName)
            put("custom_state", viewModel.getUpgradeInfo())
        })
    }

    /**
     * failReason defaults to empty for non-failure states. patch_id and patch_name fall back to ""
     * while newVersionInfoLive has no value, which is the case for the first report in initView
     * because it runs before the value is set.
     */
    private fun statisticUpgradeReport(customState: String, failReason: String = "") {
        StatisticHelper.trackEvent("UpgradeReport", JSONObject().apply {
            put("custom_state", customState)
            put("business_type", "更新")
            put("fail_reason", failReason)
            put("patch_id", viewModel.newVersionInfoLive.value?.code ?: "")
            put("patch_name", viewModel.newVersionInfoLive.value?.version ?: "")
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Back press and outside touches cannot close the dialog. Only the buttons or a merge
        // failure dismiss it.
        setCancelable(false)
        val arguments = arguments
        val newVersionInfo: NewVersionInfo? =
            arguments?.getParcelable("NEW_VERSION_INFO")

        statisticUpgradeReport("收到通知")
        // When the arguments hold no info, no click listeners are attached and the title and
        // description keep their layout defaults.
        if (newVersionInfo != null) {
            viewModel.newVersionInfoLive.value = newVersionInfo
            mBinding.tvUpgradeTitle.text = "发现新版本"
            mBinding.tvUpgradeDesc.setText(newVersionInfo.message)
            // forceUpdate is nullable. Only an explicit true relabels the cancel button, matching
            // the check in onClick that exits the app.
            if (newVersionInfo.forceUpdate == true) {
                mBinding.btCancel.text = "退出"
            }
            mBinding.btSure.setOnClickListener(this)
            mBinding.btCancel.setOnClickListener(this)
        }
        StatisticHelper.trackEvent("\$AppViewScreen", JSONObject().apply {
            put("\$screen_name", "版本更新页面")
            put("custom_state", viewModel.getUpgradeInfo())
        })
        // Status codes: 1 preparing, 200 downloaded, 300 installing, 400 failed, -1 cancelled
        viewModel.downloadStatusLive.observe(this) {
            Timber.d("JoJo  DownloadStatusEnum status >>>  $it")
            when (it) {
                1 -> {
                    showDownloadGroup()
                    mBinding.tvDownloadStatus.text="下载准备中..."
                }

                -1 -> {
                    ToastUtils.showShort("下载取消")
                    statisticUpgradeReport("更新失败", "下载取消")
                    showBtnGroup()
                }

                400 -> {
                    ToastUtils.showShort("下载失败")
                    statisticUpgradeReport("更新失败", "下载失败")
                    showBtnGroup()
                }

                // After a finished download, the stored downloadConfig is handed to
                // downloadComplete. If the view model holds no config, nothing further is started
                // and the merging text stays on screen.
                200 -> {
                    mBinding.pbDownload.progress = 100
                    mBinding.tvDownloadStatus.text = "文件合并中..."
                    mBinding.tvDownloadSpeed.text = ""
                    viewModel.downloadConfig?.let { config ->
                        viewModel.downloadComplete(this, config)
                    }

                }

                300 -> {
                    ToastUtils.showShort("开始安装")
                    statisticUpgradeReport("更新成功")
                    showBtnGroup()
                }

                else -> {
                    showBtnGroup()
                }
            }
        }
        // max is set before progress on each emission, so the bar's progress is applied against
        // the current max.
        viewModel.downloadProgressLive.observe(this) {
            mBinding.pbDownload.max = it.max
            mBinding.pbDownload.progress = it.progress
            mBinding.tvDownloadStatus.text=it.progressStr
            mBinding.tvDownloadSpeed.text = it.speedStr
        }
        viewModel.mergeStatusLive.observe(this) {
            when (it) {
                MergeStatusEnum.PREPARE -> {
                    Timber.d("JoJo  >>>  MergeStatusEnum.PREPARE")
                }

                MergeStatusEnum.MERGING -> {
                    Timber.d("JoJo  >>>  MergeStatusEnum.MERGING")
                    showDownloadGroup()
                    mBinding.pbDownload.progress = 100
                    mBinding.tvDownloadStatus.text = "文件合并中..."
                    mBinding.tvDownloadSpeed.text = ""
                }

                // A merge failure reports the reason, passes an error to the registered callback,
                // and then dismisses the dialog.
                MergeStatusEnum.FAILED -> {
                    Timber.d("JoJo  >>>  MergeStatusEnum.FAILED")
                    statisticUpgradeReport("更新失败", "合并文件失败")
                    UpgradeCallbackHelper.obtainUpgradeCallback()?.onError("文件合并失败")
                    dismiss()
                    ToastUtils.showShort("文件合并失败")
                }

                // PREPARE and SUCCESS only log. The visible install step comes from status 300 on
                // downloadStatusLive.
                MergeStatusEnum.SUCCESS -> {
                    Timber.d("JoJo  >>>  MergeStatusEnum.SUCCESS")
                }

                else -> {
                    Timber.d("JoJo  >>>  MergeStatusEnum.UNKNOWN")
                }
            }
        }
        // Aria is initialised and the view model is registered for download events. onDestroyView
        // must unregister that same view model.
        Aria.init(requireContext())
        Aria.download(viewModel).register()
    }

    @SuppressLint("MissingPermission")
    override fun onClick(v: View) {
        if (v.id == R.id.btSure) {
            statisticOnclick("更新")
            // With no network, the click ends here after a toast and no download is started.
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                ToastUtils.showShort("网络不可用")
                return
            }
            // Files go into an upgradeSource folder under the app's internal files path, and the
            // view lifecycle is passed as the owner.
            viewModel.checkNewVersion(
                viewLifecycleOwner,
                PathUtils.getInternalAppFilesPath() + "/upgradeSource")
        } else if (v.id == R.id.btCancel) {
            // For a forced update, the cancel button closes the whole app instead of the dialog,
            // so the callback's onCancel is not called.
            if (viewModel.newVersionInfoLive.value?.forceUpdate == true) {
                statisticOnclick("退出")
                AppUtils.exitApp()
            } else {
                statisticOnclick("取消")
                UpgradeCallbackHelper.obtainUpgradeCallback()
                    ?.onCancel()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering before super stops Aria events from reaching the view model after the
        // views are torn down.
        Aria.download(viewModel).unRegister()
        super.onDestroyView()
    }
}
