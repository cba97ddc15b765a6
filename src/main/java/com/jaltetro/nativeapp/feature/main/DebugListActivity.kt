/*
 * Debug screen whose buttons open test tools: a PDF preview dialog over a bundled asset, video
 * playback, the account lane dialog, and a log dump of the device's OAID and device id. PDF and
 * video taps go through the activity's shared onClick, while the lane and id buttons each use
 * their own listener with a 600 ms repeat guard.
 */
package com.jaltetro.nativeapp.feature.main

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.common.video.VideoPlayActivity
import com.jaltetro.nativeapp.databinding.ActivityDebugListBinding
import com.jaltetro.nativeapp.feature.pdfpreview.PdfPreviewFragment
import deviceid.DeviceIdStorage
import timber.log.Timber

/**
 * @description 测试列表
 */
class DebugListActivity : BaseActivity<ActivityDebugListBinding>(), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding.apply {
      btPdfPreview.setOnClickListener(this@DebugListActivity)
      btVideoPlay.setOnClickListener(this@DebugListActivity)
      // A long press starts playback with an empty url and an extra argument of 1, unlike the
      // normal tap, which passes only a url.
      btVideoPlay.setOnLongClickListener {
        VideoPlayActivity.start(this@DebugListActivity, "", 1)
        true
      }
      btScreenshot.setOnClickListener(this@DebugListActivity)
      btAccountLane.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
          // 600ms内的重复点击忽略
          if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
            return
          }
          AccountLaneDialogFragment.newInstance().show(supportFragmentManager, "AccountLaneDialogFragment")
          lastClickTime = SystemClock.elapsedRealtime()
        }
      })
      btObtainOaid.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
          // 600ms内的重复点击忽略
          if (SystemClock.elapsedRealtime() - lastClickTime < 600L) {
            return
          }
          // Both ids are only logged through Timber at error level, and nothing is shown on
          // screen.
          val oaid = DeviceIdStorage.getOaid(this@DebugListActivity)
          Timber.e("当前获取到的oaid:$oaid")
          val deviceId = DeviceIdStorage.getDeviceId(this@DebugListActivity)
          Timber.e("当前获取到的deviceId:$deviceId")
          lastClickTime = SystemClock.elapsedRealtime()
        }
      })
    }
  }

  override fun onClick(v: View) {
    // Ids without a branch here fall through without any action.
    when (v.id) {
      R.id.bt_pdf_preview -> {
        val fragment = PdfPreviewFragment.newInstance("file:///android_asset/demo.pdf")
        fragment.show(supportFragmentManager, "PdfPreviewFragment")
      }
      R.id.bt_video_play -> {
        val url = "https://cdn.example/media/story.mp4"
        VideoPlayActivity.start(this, url)
      }
    }
  }
}
