/*
 * Builds the study-device login guide on the mini program login activity and plays its guide
 * audio. Construction registers the helper as a lifecycle observer, then looks up the content
 * view, two mask views and the banner by the ids that guideInfo gives. A posted task reads the
 * content size and applies either the landscape or the portrait layout: mask heights, the banner
 * indicator, the auto-turn time and a MiniProgramLoginStudyAdapter. Lifecycle callbacks drive the
 * audio: playback starts in onCreate from a file stream this helper keeps open, stops on pause and
 * stop, and the stream is closed on destroy.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini

import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import android.content.res.Configuration
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.player.AudioPlayer
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProviderGuideInfo
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream

class MiniProgramLoginGuideHelper(private var guideInfo: MiniProgramLoginProviderGuideInfo, private var activity: MiniProgramLoginActivity) : DefaultLifecycleObserver {
    companion object {
        const val INDICATOR_RADIUS = 2.5f
        const val INDICATOR_SELECTED_RATIO = 2f

        fun isMainlyByMiniProgram() = AccountCoreManager.me.coreConfig.mainlyByMiniProgram.enable

        fun isStudyDevice() = AccountManager.me.accountUiConfig.studyConfig?.isStudyDevice() ?: false
    }

    private var contentView: View? = null
    private var bottomMaskView: View? = null
    internal var middleMastView: View? = null

    private var banner: Banner? = null

    private var audioStream: FileInputStream? = null

    init {
        // addObserver brings a new observer up to the owner's current state, so onCreate and its
        // audio still fire if the activity is already created.
        activity.lifecycle.addObserver(this)
        initGuideUi()
    }

    /**
     * Returns null for a null file, and logs and returns null if opening fails. The stream stays
     * in audioStream because the descriptor is only usable while its stream is open. Any earlier
     * stream is closed first, ignoring close errors.
     */
    private fun getFileDescriptorFromFile(file: File?): FileDescriptor? {
        if (file == null) {
            return null
        }

        return try {
            val fis = FileInputStream(file)
            audioStream?.let { runCatching { it.close() } }
            audioStream = fis
            fis.fd
        } catch (t: Throwable) {
            AccountLogger.e("微信小程序登录页面", "引导音频文件异常 " + t.message)
            null
        }
    }

    /**
     * Without a study config this returns before touching anything, masks included. Masks take
     * 3/14 of the content height, e.g. 1400 px gives 300 px, and the indicator sits twice that,
     * 600 px, above the bottom.
     */
    private fun handleLandUI(width: Int, height: Int) {
        val studyConfig = AccountManager.me.accountUiConfig.studyConfig ?: return

        val maskViewHeight = height * 3 / 14.0
        updateMaskHeight(maskViewHeight)

        banner?.apply {
            // style 3: dash indicator
            val indicator = IndicatorView(context).setIndicatorRadius(INDICATOR_RADIUS)
                .setIndicatorColor(ContextCompat.getColor(activity, R.color.indicatorNormal))
                .setIndicatorSelectorColor(ContextCompat.getColor(context, R.color.indicatorSelected))
                .setIndicatorSelectedRatio(INDICATOR_SELECTED_RATIO)
                .setIndicatorStyle(3)
            indicator.setParams(indicator.getParams().apply {
                bottomMargin = (2 * maskViewHeight).toInt()
            })

            setAutoTurningTime(studyConfig.bannerTime())
            setIndicator(indicator)

            // false makes the adapter use the landscape image URLs. A null banner list becomes an
            // empty adapter.
            banner?.setAdapter(
                MiniProgramLoginStudyAdapter(
                    studyConfig.bannerListData ?: ArrayList(), false, width, height
                )
            )
        }
    }

    private fun handlePortraitUI(width: Int, height: Int) {
        // Masks are sized before the config check, so they change even without a study config.
        // E.g. 1200 px gives 200 px masks and an indicator margin of 400 px plus
        // bannerBottomOffset.
        updateMaskHeight(height / 6.0)

        val studyConfig = AccountManager.me.accountUiConfig.studyConfig ?: return

        banner?.apply {
            // style 3: dash indicator
            val indicator = IndicatorView(context).setIndicatorRadius(INDICATOR_RADIUS)
                .setIndicatorColor(ContextCompat.getColor(activity, R.color.indicatorNormal))
                .setIndicatorSelectorColor(ContextCompat.getColor(context, R.color.indicatorSelected))
                .setIndicatorSelectedRatio(INDICATOR_SELECTED_RATIO)
                .setIndicatorStyle(3)
            setAutoTurningTime(studyConfig.bannerTime())
            indicator.setParams(indicator.getParams().apply {
                bottomMargin = (2 * (height / 6.0) + activity.resources.getDimension(R.dimen.bannerBottomOffset)).toInt()
            })

            setIndicator(indicator)

            banner?.setAdapter(
                MiniProgramLoginStudyAdapter(
                    studyConfig.bannerListData ?: ArrayList(), true, width, height
                )
            )
        }
    }

    /**
     * Both masks get the same height, truncated to whole pixels. Assigning layoutParams back makes
     * the view apply the new height. A mask that was not found is skipped.
     */
    private fun updateMaskHeight(maskViewHeight: Double) {
        bottomMaskView?.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = maskViewHeight.toInt()
            this.layoutParams = layoutParams
        }

        middleMastView?.apply {
            val layoutParams = this.layoutParams
            layoutParams.height = maskViewHeight.toInt()
            this.layoutParams = layoutParams
        }
    }

    /**
     * Runs from init. A later call looks the views up again and schedules another layout pass.
     */
    fun initGuideUi() {
        contentView = activity.findViewById(android.R.id.content)
        bottomMaskView = activity.findViewById(guideInfo.bottomMaskViewId())
        middleMastView = activity.findViewById(guideInfo.middleMaskViewId())
        banner = activity.findViewById(guideInfo.bannerViewId())

        contentView?.apply {
            // Posting defers the size read past construction, when the content view has not been
            // measured yet and its width and height are still zero.
            post {
                // A non-null activity orientation wins, and any value other than portrait there
                // means landscape. In the fallback, any configuration other than landscape,
                // including undefined, means portrait.
                if (activity.getOrientation() != null) {
                    if (activity.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        handlePortraitUI(this.width, this.height)
                    } else {
                        handleLandUI(this.width, this.height)
                    }
                } else {
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        handleLandUI(this.width, this.height)
                    } else {
                        handlePortraitUI(this.width, this.height)
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        val studyConfig = AccountManager.me.accountUiConfig.studyConfig

        studyConfig?.apply {
            // The descriptor is null when no audio file is configured or it cannot be opened.
            // AudioPlayer then receives only the audio id.
            AudioPlayer.play(activity.application, this.audioId(), getFileDescriptorFromFile(this.audioFile()))
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Stopping on pause, and again on stop, silences the guide as soon as the screen loses
        // focus.
        AudioPlayer.stopPlayer()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AudioPlayer.stopPlayer()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The stream is only closed here, so its descriptor stays valid while AudioPlayer may
        // still use it.
        audioStream?.let { runCatching { it.close() } }
        audioStream = null
    }
}
