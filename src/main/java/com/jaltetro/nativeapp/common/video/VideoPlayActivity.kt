/*
 * Plays one video from a URL passed through intent extras, showing an ExoPlayer in the layout's
 * player view. The companion start method writes the URL, orientation, controller visibility and
 * end action into an intent. onCreate runs initView, which reads the URL, wires the back button
 * and the player listener, then sets the media item and prepares playback. onPause and onResume
 * share isPlayerPaused, so playback restarts only after a lifecycle pause. onStart applies the
 * orientation extra and keeps the screen on until onStop clears it.
 */
package com.jaltetro.nativeapp.common.video

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.ActivityVideoPlayBinding
import com.jaltetro.nativeapp.util.Toast
import timber.log.Timber

/**
 * 视频预览播放页
 */
class VideoPlayActivity : BaseActivity<ActivityVideoPlayBinding>() {

    /**
     * Built on first access in initView, after the URL check passes.
     */
    private val mPlayer: ExoPlayer by lazy {
        //解码器初始化失败时回退到其他解码器
        val renderersFactory = DefaultRenderersFactory(this).setEnableDecoderFallback(true)
        SimpleExoPlayer.Builder(this, renderersFactory).build()
    }

    //播放暂停
    private var isPlayerPaused = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        mBinding.ivBack.setOnClickListener(object : View.OnClickListener {
            //两次点击间隔不足该时长时忽略
            private val debounceTime = 600L
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (debounceTime == 0L) {
                    finish()
                    return
                }
                // Example: a second tap 300 ms after the first is ignored because 300 < 600.
                if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                    return
                }
                finish()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        // A missing extra becomes an empty string, so both cases close the page with a toast
        // before the player is set up.
        val url = intent.getStringExtra("VIDEO_URL")?:""
        if (url.isEmpty()){
            Toast.toastShort("视频资源异常，请重试")
            finish()
            return
        }
        // Playback starts on its own once the prepare call at the end of this method has loaded
        // enough media.
        mPlayer.playWhenReady = true
        mBinding.vvPlayer.player = mPlayer
        // Registered before prepare so that the first buffering state already shows the spinner.
        mPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                Timber.e("视频状态改变:$state")
                when (state) {
                    Player.STATE_BUFFERING -> {
                        mBinding.pbVideoLoading.visibility = View.VISIBLE
                    }
                    //准备就绪
                    Player.STATE_READY -> {
                        mBinding.pbVideoLoading.visibility = View.GONE
                        //当前播放了 点击暂停。退出页面后再进入，继续播放
                        isPlayerPaused = false
                    }
                    //播放完成
                    Player.STATE_ENDED -> {
                        Timber.e("END_TYPE:${intent.getIntExtra("END_TYPE", 0)}")
                        // 2 loops by seeking back to the start, 1 closes the page, and any other
                        // value, including the default 0, leaves the player stopped at the end.
                        when (intent.getIntExtra("END_TYPE", 0)) {
                            2 -> {
                                mPlayer.seekTo(0)
                                mPlayer.play()
                            }
                            1 -> {
                                finish()
                            }
                        }

                    }
                }
            }

            // Errors only log and show a toast; the page stays open.
            override fun onPlayerError(error: PlaybackException) {
                Timber.e("视频播放失败:${error.errorCode}-${error.message}  url:${intent.getStringExtra("VIDEO_URL")?:""}")
                Toast.toastShort("视频播放失败，请重试")
            }
        })
        //隐藏exo控制条
        if (!intent.getBooleanExtra("CONTROLLER_VISIBLE", true)) {
            mBinding.vvPlayer.hideController()
        }
        val mediaItem: MediaItem = MediaItem.fromUri(url)
        mPlayer.setMediaItem(mediaItem)
        mPlayer.prepare()
    }


    override fun onDestroy() {

        mPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mPlayer.pause()
        // Lets onResume tell a lifecycle pause apart from other stops; STATE_READY also clears
        // this flag.
        isPlayerPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (isPlayerPaused) {
            mPlayer.play()
            isPlayerPaused = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Read on every start; the default allows rotation by sensor.
        requestedOrientation = intent.getIntExtra("VIDEO_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        // Undoes the flag added in onStart, so the screen may sleep while the page is hidden.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    companion object {

        /**
         * The default arguments match the defaults that the activity uses when it reads each
         * extra, so omitting one gives the same result.
         */
        @JvmStatic
        fun start(
            context: Context,
            url: String,
            orientation: Int = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
            controllerVisible: Boolean = true,
            endType: Int = 0
        ) {
            val intent = Intent(context, VideoPlayActivity::class.java)
            intent.putExtra("VIDEO_URL", url)
            intent.putExtra("VIDEO_ORIENTATION", orientation)
            intent.putExtra("CONTROLLER_VISIBLE", controllerVisible)
            intent.putExtra("END_TYPE", endType)
            context.startActivity(intent)
            return
        }
    }
}
