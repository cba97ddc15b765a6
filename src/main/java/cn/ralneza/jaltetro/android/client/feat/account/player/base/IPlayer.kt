/*
 * Player operations; PlayerStateWrapper implements them by forwarding to another IPlayer only when
 * its tracked state allows each call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.player.base

import java.io.FileDescriptor

/**
 * 播放器接口
 */
interface IPlayer {

    fun setDataSource(descriptor: FileDescriptor)

    fun setPlayerEventListener(listener: IPlayerEventListener?)

    fun prepareAsync()

    fun start()

    fun stop()

    fun reset()

    fun release()
}
