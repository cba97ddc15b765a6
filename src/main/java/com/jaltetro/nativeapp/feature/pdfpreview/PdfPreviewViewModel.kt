/*
 * Backs a PDF preview screen: it copies the PDF into the app's internal files directory and
 * publishes the path, checks VIP privilege, tracks whether the book is unlocked, and opens a
 * market page built from marketArgs. Unlock state is held in playerValue. requestPdfUnlockStatus
 * replaces it with server data, and postPlayerGuideData marks it unlocked and uploads it, so the
 * request should run first for the upload to carry the server's fields. Every async result reaches
 * the UI through LiveData posted from viewModelScope coroutines.
 */
package com.jaltetro.nativeapp.feature.pdfpreview

import android.content.res.Configuration
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.google.gson.JsonObject
import com.jaltetro.biz.market.MarketCallbackListener
import com.jaltetro.biz.market.MarketManager
import com.jaltetro.biz.market.cache.MarketCacheBean
import com.jaltetro.biz.market.cache.MarketCacheUtils
import com.jaltetro.biz.market.cache.UserInfo
import com.jaltetro.bridge.market.GameMarketCaller
import com.jaltetro.bridge.market.MarketArgs
import com.jaltetro.bridge.market.MarketAutoOpenArgs
import com.jaltetro.nativeapp.common.network.calculate.CalculateRepository
import com.jaltetro.nativeapp.feature.main.FollowGZHQrCodeDialogFragment
import com.jaltetro.nativeapp.wechat.api.WechatApiHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.io.File

class PdfPreviewViewModel : ViewModel() {
    private val mCalculateRepository = CalculateRepository()
    val mFilePathLive = MutableLiveData<String>()
    val mIsVip = MutableLiveData(false)
    val mIsBookUnLocked = MutableLiveData(false)

    /**
     * Set by pdfUnlock when it hands off to a WeChat mini program, and cleared by backFromWechat
     * once it has run its callback.
     */
    private var mBackFormWechat = false

    /**
     * Starts as an empty object, so an upload before requestPdfUnlockStatus sends only the
     * isBookUnLocked property.
     */
    var playerValue: JsonObject? = JsonObject()

    var marketArgs: MarketArgs? = null

    /**
     * Masks out the screen size bits, so large and xlarge screens count as pad; openMarket uses
     * this to choose the "PAD" or "PHONE" client.
     */
    private fun isPad() = (Utils.getApp().resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Runs the callback at most once per WeChat hand-off, because the flag is reset right after
     * the callback is invoked.
     */
    fun backFromWechat(callback: (() -> Unit)) {
        if (mBackFormWechat) {
            callback.invoke()
            mBackFormWechat = false
        }
    }

    /**
     * Observers get an empty string when the source is missing, the copy fails or an exception is
     * thrown, and the absolute path of the copy otherwise.
     */
    fun copyToPublicDir(filePath: String) {
        viewModelScope.launch {
            val publicFilePath = withContext(Dispatchers.IO) {
                return@withContext try {
                    val file = File(filePath)
                    if (!file.exists()) {
                        return@withContext ""
                    }

                    // The copy keeps the source file name, so an earlier copy with the same name
                    // is deleted first; a failed delete is only logged.
                    val publicFile = File(PathUtils.getInternalAppFilesPath(), file.name)
                    if (publicFile.exists()) {
                        if (!publicFile.delete()) {
                            Timber.d("file delete fail in PdfPreviewViewModel class")
                        }
                    }
                    publicFile.createNewFile()
                    if (!FileUtils.copy(file, publicFile)) {
                        return@withContext ""
                    }
                    publicFile.absolutePath
                } catch (e: Exception) {
                    Timber.e(e)
                    ""
                }
            }
            mFilePathLive.postValue(publicFilePath)
        }
    }

    fun getUserPrivilege() {
        viewModelScope.launch {
            val wrapper = withContext(Dispatchers.IO) {
                mCalculateRepository.getUserPrivilege()
            }
            // VIP is true only for a successful, non-empty list with at least one entry whose
            // expireTime is above 0, where a null expireTime counts as 0; for example, [null, 5]
            // gives true and [null, 0] gives false.
            mIsVip.postValue(wrapper.isSuccess && !wrapper.data.isNullOrEmpty() && wrapper.data?.find { (it?.expireTime ?: 0L) > 0 } != null)
        }
    }

    fun openMarket(callback: (marketUrl: String, title: String?) -> Unit) {
        // Clears auto-open arguments left over from an earlier login interception before this
        // attempt.
        GameMarketCaller.marketAutoOpenArgs = null
        // A null or empty marketArgs.url falls back to MarketManager.getMarketUrl(); if that is
        // empty too, the method returns without opening anything.
        val mallUrl: String? = marketArgs?.url?.let {
            if (it.isEmpty()) {
                MarketManager.getMarketUrl()
            } else {
                marketArgs?.url
            }
        } ?: MarketManager.getMarketUrl()
        if (mallUrl.isNullOrEmpty()) return

        val title = marketArgs?.title
        val adPosition = marketArgs?.adPosition ?: "mall"
        val isAgreeProtocol = marketArgs?.isAgreeProtocol ?: false
        // A missing productKey or productSecret ends the call silently, after the URL check but
        // before MarketManager is initialized.
        val productKey = marketArgs?.productKey ?: return
        val productSecret = marketArgs?.productSecret ?: return
        // env defaults to 0 and is passed to initialize before openMarket is called.
        val env = marketArgs?.env ?: 0

        MarketManager.initialize(Utils.getApp(), env)

        marketArgs?.userTag?.let {
            MarketCacheUtils.putUserTags(it)
        }

        // Null profile fields become empty strings.
        val userInfo = marketArgs?.let {
            UserInfo(
                it.userId ?: "",
                it.name ?: "",
                it.avatar ?: "",
                it.phoneNum ?: "",
                it.token ?: "",
                it.token ?: "",
                it.userTag?.toMutableMap(),
            )
        }

        val marketCacheBean = MarketCacheBean(
            productKey = productKey,
            productSecret = productSecret,
            isAgreeProtocol = isAgreeProtocol,
            userInfo = userInfo,
            adPosition = adPosition,
        )
        val client = if (isPad()) "PAD" else "PHONE"
        MarketManager.openMarket(marketCacheBean, client, object : MarketCallbackListener {
            // When the market asks for login, stores the cached mallId (or "") together with this
            // URL and marketArgs in GameMarketCaller.marketAutoOpenArgs, then fires the market's
            // LOGIN event.
            override fun onLoginStateInterceptor() {
                val marketCacheBean = MarketCacheUtils.getMarketCacheBean()
                val typeId = marketCacheBean?.mallId ?: ""
                GameMarketCaller.marketAutoOpenArgs =
                    MarketAutoOpenArgs(
                        "",
                        typeId,
                        mallUrl,
                        marketArgs,
                    )
                
                val loginEvent = MarketManager.obtainEvent("LOGIN")
                loginEvent?.event(JSONObject())
            }

            override fun onMarketOpenFail(message: String) {
                Timber.e("PDF预览，打开商城失败：$message")
            }

            override fun onMarketOpenSuccess() {
                Timber.e("PDF预览，打开商城成功")
            }
        }, {
            Timber.e("==>> openMarket:打开商城页面了  $it")
            callback.invoke(it, title)
        })
    }

    fun pdfUnlock(fragmentManager: FragmentManager, args: PdfGZHArgs?) {
        val isWeChatInstalled = AccountCoreManager.me.isWeChatInstalled()
        if (isWeChatInstalled) {
            args?.miniProgramID?.let {
                WechatApiHelper.openMiniProgram(it, args.miniProgramPath)
            }
            // The flag is set even when miniProgramID is null and no mini program opens.
            mBackFormWechat = true
        } else {
            val dialog = FollowGZHQrCodeDialogFragment.newInstance(args?.GZHQRCode)
            // Without WeChat, pressing the confirm button of the QR-code dialog unlocks the book
            // directly; both buttons are tracked by Sensors Data.
            dialog.setSureClickListener { dialog, which ->
                postPlayerGuideData()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            dialog.setCancelListener { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            dialog.show(fragmentManager, "FollowGZHQrCodeDialogFragment")
        }
    }

    /**
     * The LiveData and the toast update before the upload, and the upload's result is not read.
     */
    fun postPlayerGuideData() {
        mIsBookUnLocked.postValue(true)
        ToastUtils.showShort("解锁成功，快去体验吧！")
        playerValue!!.addProperty("isBookUnLocked", 1)
        viewModelScope.launch(Dispatchers.Main) {
            val wrapper = withContext(Dispatchers.IO) {
                mCalculateRepository.postPlayerGuideData(playerValue!!)
            }
        }
    }

    fun requestPdfUnlockStatus() {
        viewModelScope.launch(Dispatchers.Main) {
            val wrapper = withContext(Dispatchers.IO) {
                mCalculateRepository.getPlayerGuideData()
            }
            val player = wrapper.data

            // Unlocked only if the request succeeded, the data is non-null and isBookUnLocked
            // equals 1, so {"isBookUnLocked":0} or a missing key gives false. Because &&
            // short-circuits, playerValue is replaced only on a successful, non-null response.
            val isUnlocked = wrapper.isSuccess && player != null && run {
                playerValue = player
                playerValue!!.has("isBookUnLocked") && playerValue!!["isBookUnLocked"].asInt == 1
            }
            mIsBookUnLocked.postValue(isUnlocked)
        }
    }
}
