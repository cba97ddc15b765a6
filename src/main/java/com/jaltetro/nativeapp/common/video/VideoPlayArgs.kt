package com.jaltetro.nativeapp.common.video

import android.content.pm.ActivityInfo

/**
 * 视频播放参数
 * @property url 视频链接
 * @property orientation 屏幕方向
 * @property hiddenControls 是否隐藏控制条(默认显示控制条)
 * @property endType 播放完成后的操作:0:空操作,1:finish,2:重复播放
 */
data class VideoPlayArgs(val url: String?, val orientation: Int = ActivityInfo.SCREEN_ORIENTATION_USER, val hiddenControls: Int = 0, val endType: Int = 0)
