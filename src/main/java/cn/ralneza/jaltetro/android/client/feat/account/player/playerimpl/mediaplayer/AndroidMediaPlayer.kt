/*
 * Adapts the system MediaPlayer to IPlayer by passing each call straight to one wrapped player.
 * setPlayerEventListener routes all of that player's callbacks to one IPlayerEventListener and
 * reports this wrapper, not the raw MediaPlayer, as the source. Calls follow the usual MediaPlayer
 * order: set a data source, prepareAsync, start after onPrepared, then stop, reset or release.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl.mediaplayer

import android.content.Context
import android.media.MediaPlayer
import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayer
import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayerEventListener
import java.io.FileDescriptor

/**
 * 基于系统 MediaPlayer 的播放器
 */
class AndroidMediaPlayer(
    @Suppress("UNUSED_PARAMETER") context: Context,
    mediaCreate: IMediaCreate? = null
) : IPlayer {

    /**
     * Uses the factory's player when the factory returns one; a null factory or a null result
     * falls back to a new idle MediaPlayer.
     */
    private val mediaPlayer: MediaPlayer = mediaCreate?.create() ?: MediaPlayer()

    override fun setDataSource(descriptor: FileDescriptor) {
        mediaPlayer.setDataSource(descriptor)
    }

    /**
     * Replaces all seven listeners on every call. With a null listener they still run but do
     * nothing, and error returns false, so MediaPlayer goes on to call onCompletion.
     */
    override fun setPlayerEventListener(listener: IPlayerEventListener?) {
        val player = this
        mediaPlayer.setOnBufferingUpdateListener { _, percent -> listener?.onBufferingUpdate(player, percent) }
        mediaPlayer.setOnCompletionListener { listener?.onCompletion(player) }
        mediaPlayer.setOnErrorListener { _, what, extra -> listener?.onError(player, what, extra, null) ?: false }
        mediaPlayer.setOnInfoListener { _, what, extra -> listener?.onInfo(player, what, extra) ?: false }
        mediaPlayer.setOnPreparedListener { listener?.onPrepared(player) }
        mediaPlayer.setOnSeekCompleteListener { listener?.onSeekComplete(player) }
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height -> listener?.onVideoSizeChanged(player, width, height) }
    }

    override fun prepareAsync() {
        mediaPlayer.prepareAsync()
    }

    override fun start() {
        mediaPlayer.start()
    }

    override fun stop() {
        mediaPlayer.stop()
    }

    override fun reset() {
        mediaPlayer.reset()
    }

    /**
     * Once released, the wrapped player cannot be used again, and this wrapper cannot create a new
     * one.
     */
    override fun release() {
        mediaPlayer.release()
    }
}
