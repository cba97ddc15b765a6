/*
 * Controls an animation's sounds: short effects go by stream id through a SoundPool made in init,
 * and a MediaPlayer's looping follows the animation's repeat count. Calls made before init do
 * nothing, since each reaches the pool through a null-safe call.
 */
package com.jaltetro.jojopag.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool

/**
 * 动画的音效：短音效走 SoundPool（按 streamId 暂停、恢复、停止），背景音走 MediaPlayer
 */
class AudioHelper {
    private var soundPool: SoundPool? = null
    private var player: MediaPlayer? = null
    private var repeatCount = 0

    fun init(context: Context) {
        // Releases any earlier pool first, so calling init again does not leave the old pool's
        // resources held.
        soundPool?.release()
        soundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()
            )
            .build()
    }

    /** 与动画相同的循环次数，0 为无限循环 */
    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
        player?.isLooping = repeatCount == 0
    }

    fun pauseSound(streamIds: List<Int>) {
        streamIds.forEach { soundPool?.pause(it) }
    }

    fun resumeSound(streamId: Int) {
        soundPool?.resume(streamId)
    }

    fun stopSound(streamId: Int) {
        soundPool?.stop(streamId)
    }

    fun pausePlayer() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun resumePlayer() {
        player?.start()
    }

    fun stopPlayer() {
        player?.release()
        player = null
    }
}
