/*
 * Player event callbacks; PlayerStateWrapper relays them with itself as the player, records state
 * on completion, error and prepared, and hands the onError and onInfo results back to the wrapped
 * player.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player.base

/**
 * 播放器事件回调
 */
interface IPlayerEventListener {

    fun onBufferingUpdate(mp: IPlayer?, percent: Int)

    fun onCompletion(mp: IPlayer?)

    fun onError(mp: IPlayer?, what: Int, extra: Int, message: String?): Boolean

    fun onInfo(mp: IPlayer?, what: Int, extra: Int): Boolean

    fun onPrepared(player: IPlayer?)

    fun onSeekComplete(mp: IPlayer?)

    fun onVideoSizeChanged(mp: IPlayer?, width: Int, height: Int)
}
