/*
 * Shows a PDF in a dialog through a bundled viewer page inside a WebView, and lets the user share
 * the file only when they are VIP or, in follow mode, once the book is unlocked. newInstance packs
 * every input into the arguments Bundle. initView then reads it, builds the UI and wires
 * observers, in that order. State is shared with the activity-scoped PdfPreviewViewModel: mIsVip
 * and mIsBookUnLocked drive the share icon, and mFilePathLive returns a copied file path that
 * opens the system share sheet.
 */
package com.jaltetro.nativeapp.feature.pdfpreview

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.GsonUtils
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.bridge.market.MarketArgs
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentPdfPreviewBinding
import com.jaltetro.nativeapp.feature.main.CalculateFollowGZHChoiceDialogFragment
import com.jaltetro.nativeapp.util.Toast
import com.jaltetro.nativeapp.util.cache.UserCache
import java.io.File
import org.json.JSONObject
import timber.log.Timber

/**
 * The dialog owns its WebView: it is built in rendererUi and torn down in onDestroyView.
 */
class PdfPreviewFragment : BaseDialogFragment<DialogFragmentPdfPreviewBinding>() {
    /**
     * Created in rendererUi and set back to null in onDestroyView, so any later call through the
     * safe-call operator does nothing.
     */
    private var mWebView: RoundCornerWebView? = null
    /**
     * Holds the PDF_URL argument, or "" when it is absent. It feeds both the viewer URL and the
     * copy step done before sharing.
     */
    private var mFilePath: String? = null
    /**
     * True only when NEED_FOLLOW_GZH was passed as exactly 1. A missing key reads as 0, so it
     * stays false.
     */
    private var isNeedFollowGZH = false
    private var gzhConfig: PdfGZHArgs? = null
    private var isPdfUnlocked = false
    /**
     * Scoped to the activity, so the LiveData values outlive this dialog and are seen by the next
     * preview opened in the same activity.
     */
    private val mViewModel: PdfPreviewViewModel by activityViewModels()

    companion object {

        // Flags are passed as Int, with 1 meaning true. A null title, description or grade is
        // replaced by a fixed default. PDF_PARAMS is written only when params is non-null, and a
        // null args is stored as a null serializable.
        fun newInstance(
            filePath:String,
            title:String? = null,
            desc: String? = null,
            grade: String? = null,
            params: String? =null,
            isVip: Int = 0,
            needFollowGzh:Int=0,
            args:PdfGZHArgs?=null
        ): PdfPreviewFragment = PdfPreviewFragment().apply {
            this.arguments= Bundle().apply {
                putString("PDF_URL",filePath)
                putString("PDF_TITLE",title?: "PDF标题")
                putString("PDF_DESC",desc?: "PDF描述")
                putString("PDF_GRADE",grade?: "暂无年级信息")
                putInt("IS_VIP",isVip)
                putInt("NEED_FOLLOW_GZH",needFollowGzh)
                params?.let { putString("PDF_PARAMS",it) }
                putSerializable("GZH_CONFIG",args)
            }
        }
    }


    /**
     * analysisParameterData must run before setObserve, because setObserve chooses which observers
     * to register from isNeedFollowGZH.
     */
    override fun initView(view: View) {
        analysisParameterData()
        rendererUi()
        setObserve()
        //预览页 页面展现
        val properties = JSONObject()
        properties.put("\$screen_name", "打印预览页")
        properties.put("custom_state", arguments?.getString("PDF_GRADE") ?: "")
        properties.put("lesson_key", arguments?.getString("PDF_TITLE") ?: "")
        StatisticHelper.trackEvent("\$AppViewScreen", properties)
    }



    /**
     * Fills the fields and the shared ViewModel from the arguments. It does not read the WebView
     * or the views.
     */
    private fun analysisParameterData(){
        isNeedFollowGZH = arguments?.getInt("NEED_FOLLOW_GZH")== 1
        gzhConfig = arguments?.getSerializable("GZH_CONFIG") as PdfGZHArgs?
        mViewModel.mIsVip.postValue(arguments?.getInt("IS_VIP") == 1)
        // Clears any path left over from an earlier share in the shared ViewModel. Otherwise the
        // new observer would receive the old value at once and reopen the share sheet. The
        // observer ignores null.
        mViewModel.mFilePathLive.value = null
        mFilePath = arguments?.getString("PDF_URL") ?: ""

        // 从 Bundle 中提取字符串
        arguments?.getString("PDF_PARAMS")?.let { jsonStr ->
            try {
                // 使用 GsonUtils 将字符串还原为 MarketArgs 对象
                val args = GsonUtils.fromJson(jsonStr, MarketArgs::class.java)
                mViewModel.marketArgs = args
            } catch (e: Exception) {
                mViewModel.marketArgs = null
                Timber.d("PDF 商城参数异常")
            }
        }

    }

    /**
     * Runs on every resume, so privilege and unlock state are re-requested after the user returns
     * from another app. Both requests are made only for a logged-in user.
     */
    override fun onResume() {
        super.onResume()
        if (UserCache.isUserLogin()) {
            mViewModel.getUserPrivilege()
            if (isNeedFollowGZH) mViewModel.requestPdfUnlockStatus()
        }
        // The block given to backFromWechat shows a choice dialog in this fragment's child
        // manager. Confirming calls postPlayerGuideData and then closes the dialog; cancelling
        // only closes it.
        mViewModel.backFromWechat {
            // 显示您的自定义弹窗
            CalculateFollowGZHChoiceDialogFragment.newInstance().apply {
                setSureClickListener(DialogInterface.OnClickListener { di, _ ->
                    mViewModel.postPlayerGuideData()
                    di.dismiss()
                })
                setCancelListener(DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                })
                show(this@PdfPreviewFragment.childFragmentManager, "CalculateChoiceDialogFragment")
            }
        }
    }

    /**
     * Sets the text views, then creates the WebView with the activity context, loads the viewer
     * and adds it to fill flWebContainer.
     */
    private fun rendererUi(){
        mBinding.tvTitle.text= arguments?.getString("PDF_TITLE")
        mBinding.tvDesc.text =  arguments?.getString("PDF_DESC")
        //初始化WebView
        mWebView = RoundCornerWebView(requireActivity())
        mWebView?.settings?.apply {
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            allowFileAccess = true
            // 允许文件加载
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = false
        }

        mWebView?.let {
            // The path is URI-encoded so that slashes and spaces stay inside the single file query
            // parameter. An empty path gives "file=".
            val url = "file:///android_asset/viewer.html?file=${Uri.encode(mFilePath ?: "")}"
            it.loadUrl(url)
        }
        // 设置布局
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // 将WebView添加到布局中
        mBinding.flWebContainer.addView(mWebView!!, params)
    }

    private fun setObserve(){
        // 返回按钮，600ms 内的重复点击忽略
        mBinding.btBack.setOnClickListener(object : View.OnClickListener {
            // Each listener has its own timestamp, updated only when a click is accepted. Example:
            // an accepted click at 10000 ms, another at 10400 ms (400 < 600) is ignored, and one
            // at 10700 ms is accepted.
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) return
                val properties = JSONObject()
                properties.put("\$screen_name", "打印预览页")
                properties.put("\$element_name", "返回按钮")
                StatisticHelper.trackEvent("\$AppClick", properties)
                dismiss()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        // 分享按钮
        mBinding.btSharePdf.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 600L) return
                onSharePdfClick()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        // VIP always hides the tag. A non-VIP user in follow mode defers to showFollowUnlockState.
        // Any other non-VIP user sees the VIP tag.
        mViewModel.mIsVip.observe(this) {
            if(it){
                mBinding.ivVipTag.visibility=View.GONE
                mBinding.btSharePdfContent.setImageResource(R.drawable.ic_pdf_share)
            }else if(isNeedFollowGZH){
                showFollowUnlockState()
            }else{
                mBinding.ivVipTag.visibility=View.VISIBLE
                mBinding.btSharePdfContent.setImageResource(R.drawable.ic_pdf_share)
                mBinding.ivVipTag.setImageResource(R.drawable.ic_pdf_share_vip)
            }
        }

        if (isNeedFollowGZH) {
            // Registered only in follow mode. Otherwise the icon is set solely by the VIP observer
            // above, which also follows the unlock state in follow mode.
            mViewModel.mIsBookUnLocked.observe(this) {
                showFollowUnlockState()
            }
        }
        // A null value means no share has been requested yet. An empty string is treated as a
        // failed copy. Any other value is shared as a file.
        mViewModel.mFilePathLive.observe(this){ cachePath->
            if (cachePath == null) return@observe
            // The value can arrive after the dialog is detached, and requireActivity would then
            // throw.
            if (!isAdded) return@observe
            if (TextUtils.isEmpty(cachePath)) {
                showPdfFileShareFailToast()
                return@observe
            }
            val file = File(cachePath)
            val publicFileUri = FileProvider.getUriForFile(
                requireActivity(), "com.jaltetro.JoJoCalculate.fileprovider",
                file
            )
            Timber.e("share: "+"publicFileUri:"+publicFileUri)
            if (publicFileUri == null) {
                showPdfFileShareFailToast()
                return@observe
            }
            // Any exception from building or starting the chooser is logged and shown as the
            // share-failure toast.
            try {
                val sendIntent = Intent()
                sendIntent.setAction(Intent.ACTION_SEND)
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The flags grant the receiving app access to the content URI, which it could not
                // open without them.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                sendIntent.putExtra(Intent.EXTRA_STREAM, publicFileUri)
                sendIntent.setType("application/pdf")
                startActivity(Intent.createChooser(sendIntent, "分享到"))
            } catch (e: Exception) {
                Timber.e(e)
                showPdfFileShareFailToast()
            }
        }
    }


     /**
      * Chooses one of three branches. VIP, or an unlocked book in follow mode, shares the file.
      * Outside follow mode, a non-VIP user gets the purchase dialog. Otherwise the unlock flow
      * starts with gzhConfig. Example: not VIP, follow mode, unlock value still null gives the
      * third branch, because null never equals true.
      */
     internal fun onSharePdfClick() {
        Timber.e("mViewModel.mIsVip.value : "+mViewModel.mIsVip.value.toString() +" isPdfUnlocked : "+isPdfUnlocked)
        if(mViewModel.mIsVip.value == true
            || (isNeedFollowGZH && mViewModel.mIsBookUnLocked.value == true)){
            //已经是vip 或者书已解锁
            //分享文件
            val properties = JSONObject()
            properties.put("\$screen_name", "打印预览页")
            properties.put("\$element_name", "分享打印文件")
            StatisticHelper.trackEvent("\$AppClick", properties)
            toSharePdf()
        }else if (!isNeedFollowGZH){
            //非vip 不需要关注直接弹出购买弹窗
            PdfVipDialogFragment.newInstance()
                .apply {
                    show(this@PdfPreviewFragment.childFragmentManager,"PdfVipDialogFragment")
                }
            val properties = JSONObject()
            properties.put("\$screen_name", "活动主页")
            properties.put("\$element_name", "“分享”按钮")
            properties.put("custom_state", if(mViewModel.mIsVip.value == true) "VIP用户" else "非VIP用户")
            StatisticHelper.trackEvent("\$AppClick", properties)
        }else{
            //非vip 需要关注公众号解锁
            val properties = JSONObject()
            properties.put("\$screen_name", "打印预览页")
            properties.put("\$element_name", "“关注公众号，一键解锁”按钮")
            StatisticHelper.trackEvent("\$AppClick", properties)
            mViewModel.pdfUnlock(childFragmentManager,gzhConfig)
        }
    }

    /**
     * Does not share directly. copyToPublicDir is expected to post a path to mFilePathLive, whose
     * observer launches the chooser. An empty mFilePath stops here with the failure toast.
     */
    private fun shareToSystem() {
        if (TextUtils.isEmpty(mFilePath)) {
            showPdfFileShareFailToast()
            return
        }
        val cachePath = mFilePath!!
        mViewModel.copyToPublicDir(cachePath)
    }



    /**
     * Follow mode's share icon: a locked book shows the follow-to-unlock icon and tip, unless the
     * user is VIP, which overrides the lock; otherwise the plain share icon with no tag.
     */
    private fun showFollowUnlockState(){
        // A value not yet posted (null) counts as locked and non-VIP.
        if(mViewModel.mIsBookUnLocked.value != true && mViewModel.mIsVip.value!=true){
            mBinding.ivVipTag.visibility=View.VISIBLE
            mBinding.btSharePdfContent.setImageResource(R.drawable.ic_pdf_followgzh)
            mBinding.ivVipTag.setImageResource(R.drawable.ic_pdf_tips_followgzh)
        }else{
            mBinding.ivVipTag.visibility=View.GONE
            mBinding.btSharePdfContent.setImageResource(R.drawable.ic_pdf_share)
        }
    }

    private fun showPdfFileShareFailToast(){
        Toast.toastShort("文件异常，分享失败")
    }

    /**
     * Logs a second click event in addition to the one in onSharePdfClick. Its custom_state reads
     * non-VIP when the share came through an unlocked book.
     */
    private fun toSharePdf(){
        shareToSystem()
        val properties = JSONObject()
        properties.put("\$screen_name", "活动主页")
        properties.put("\$element_name", "“分享”按钮")
        properties.put("custom_state", if(mViewModel.mIsVip.value == true) "VIP用户" else "非VIP用户")
        StatisticHelper.trackEvent("\$AppClick", properties)
    }



    /**
     * Inflates without attaching, leaving attachment to the base class.
     */
    override fun viewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentPdfPreviewBinding =DialogFragmentPdfPreviewBinding.inflate(inflater,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onDestroyView() {
        // Loads an empty page, clears history and removes the view from its parent before destroy.
        // This releases the loaded PDF and detaches the view before destroy is called.
        mWebView?.let { webView->
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            (webView.parent as ViewGroup?)?.removeView(webView)
            webView.destroy()
        }
        // Set to null before super.onDestroyView, so nothing later reaches the destroyed WebView.
        mWebView = null
        super.onDestroyView()


    }
}
