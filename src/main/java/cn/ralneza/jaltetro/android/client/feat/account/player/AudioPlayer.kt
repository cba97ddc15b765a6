/*
 * Plays one audio clip at a time, from a file descriptor or a raw resource id, through one shared
 * player. Each play call first releases the old player, then builds a new wrapped player, attaches
 * a listener and starts playback. Completion, errors and stopPlayer all release the player and set
 * the shared field back to null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player

import android.app.Application
import android.media.MediaPlayer
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayer
import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayerEventListener
import cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl.PlayerStateWrapper
import cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl.mediaplayer.AndroidMediaPlayer
import cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl.mediaplayer.IMediaCreate
import java.io.FileDescriptor

object AudioPlayer {

    /**
     * The current player, or null when nothing is playing.
     */
    private var player: IPlayer? = null

    private fun releasePlayer() {
        player?.stop()
        player?.reset()
        player?.release()
        player = null
    }

    /**
     * 播放音频  源为文件描述符或RawId
     */
    fun play(app: Application, resId: Int, descriptor: FileDescriptor?) {
        releasePlayer()
        // When a descriptor is given, resId is ignored.
        player = if (descriptor != null) {
            PlayerStateWrapper(AndroidMediaPlayer(app)).apply {
                setDataSource(descriptor)
            }
        } else {
            // Without a descriptor, the wrapper gets its player from MediaPlayer.create on the raw
            // resource.
            val mediaCreate = IMediaCreate {
                MediaPlayer.create(app, resId)
            }
            PlayerStateWrapper(AndroidMediaPlayer(app, mediaCreate))
        }
        player?.setPlayerEventListener(object : IPlayerEventListener {
            override fun onBufferingUpdate(mp: IPlayer?, percent: Int) {
            }

            override fun onCompletion(mp: IPlayer?) {
                releasePlayer()
            }

            // Returning true marks the error as handled once the player is released and logged.
            override fun onError(mp: IPlayer?, what: Int, extra: Int, message: String?): Boolean {
                releasePlayer()
                AccountLogger.e("音频播放", "onError: $what $extra $message")
                return true
            }

            override fun onInfo(mp: IPlayer?, what: Int, extra: Int): Boolean {
                return true
            }

            // The AudioPlayer qualifier is needed because the parameter named player hides the
            // field, so the shared current player is the one started.
            override fun onPrepared(player: IPlayer?) {
                AudioPlayer.player?.start()
            }

            override fun onSeekComplete(mp: IPlayer?) {
            }

            override fun onVideoSizeChanged(
                mp: IPlayer?,
                width: Int,
                height: Int
            ) {
            }
        })
        // Descriptor sources are prepared asynchronously and begin in onPrepared, while the
        // resource path starts at once.
        if (descriptor != null) {
            player?.prepareAsync()
        } else {
            player?.start()
        }
    }

    /**
     * 停止播放
     */
    fun stopPlayer() {
        releasePlayer()
    }

}
