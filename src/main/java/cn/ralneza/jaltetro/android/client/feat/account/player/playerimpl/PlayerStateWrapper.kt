/*
 * Wraps an IPlayer and tracks its lifecycle in a private state, dropping calls made in a state
 * that does not allow them instead of passing them to the player. State changes come from two
 * paths: the wrapper's own calls, and the events relayed by the listener it installs on the
 * wrapped player. PREPARED, COMPLETED and ERROR are recorded only after a listener is set through
 * setPlayerEventListener.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player.playerimpl

import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayer
import cn.ralneza.jaltetro.android.client.feat.account.player.base.IPlayerEventListener
import java.io.FileDescriptor

/**
 * 记录播放器状态，只在状态允许时转发调用，避免 MediaPlayer 的非法状态异常
 */
class PlayerStateWrapper(private val player: IPlayer) : IPlayer {

    /**
     * ERROR is entered only through onError, and only setDataSource or reset move out of it; IDLE
     * likewise leaves only through setDataSource.
     */
    private enum class State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, COMPLETED, ERROR }

    // A player built by IMediaCreate is already prepared.
    private var state = State.PREPARED

    override fun setDataSource(descriptor: FileDescriptor) {
        // Resetting first lets a new source be set from any state, for example after COMPLETED or
        // ERROR.
        player.reset()
        player.setDataSource(descriptor)
        state = State.INITIALIZED
    }

    override fun setPlayerEventListener(listener: IPlayerEventListener?) {
        // The caller's listener gets this wrapper as the player, never the inner one.
        player.setPlayerEventListener(object : IPlayerEventListener {
            override fun onBufferingUpdate(mp: IPlayer?, percent: Int) {
                listener?.onBufferingUpdate(this@PlayerStateWrapper, percent)
            }

            override fun onCompletion(mp: IPlayer?) {
                state = State.COMPLETED
                listener?.onCompletion(this@PlayerStateWrapper)
            }

            override fun onError(mp: IPlayer?, what: Int, extra: Int, message: String?): Boolean {
                state = State.ERROR
                // With no listener, the error counts as unhandled and false is returned.
                return listener?.onError(this@PlayerStateWrapper, what, extra, message) ?: false
            }

            override fun onInfo(mp: IPlayer?, what: Int, extra: Int): Boolean =
                listener?.onInfo(this@PlayerStateWrapper, what, extra) ?: false

            override fun onPrepared(player: IPlayer?) {
                state = State.PREPARED
                listener?.onPrepared(this@PlayerStateWrapper)
            }

            override fun onSeekComplete(mp: IPlayer?) {
                listener?.onSeekComplete(this@PlayerStateWrapper)
            }

            override fun onVideoSizeChanged(mp: IPlayer?, width: Int, height: Int) {
                listener?.onVideoSizeChanged(this@PlayerStateWrapper, width, height)
            }
        })
    }

    override fun prepareAsync() {
        // A repeated prepareAsync while PREPARING is ignored, as is one made before any data
        // source is set.
        if (state == State.INITIALIZED || state == State.STOPPED) {
            state = State.PREPARING
            player.prepareAsync()
        }
    }

    override fun start() {
        // STARTED and COMPLETED are accepted, so a repeated start, or a start after playback ends,
        // still reaches the player.
        if (state == State.PREPARED || state == State.STARTED || state == State.COMPLETED) {
            state = State.STARTED
            player.start()
        }
    }

    override fun stop() {
        // After stop the player must be prepared again, since only prepareAsync accepts STOPPED.
        if (state == State.PREPARED || state == State.STARTED || state == State.COMPLETED) {
            state = State.STOPPED
            player.stop()
        }
    }

    override fun reset() {
        // Unlike the other calls, reset is forwarded in every state.
        player.reset()
        state = State.IDLE
    }

    override fun release() {
        player.release()
    }
}
