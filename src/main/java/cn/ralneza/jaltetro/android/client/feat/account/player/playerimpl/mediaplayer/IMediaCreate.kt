/*
 * Supplies AndroidMediaPlayer's MediaPlayer; returning null makes it create its own.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl.mediaplayer

import android.media.MediaPlayer

/**
 * 创建 MediaPlayer（如 MediaPlayer.create 返回的已准备好的播放器）
 */
fun interface IMediaCreate {

    fun create(): MediaPlayer?
}
