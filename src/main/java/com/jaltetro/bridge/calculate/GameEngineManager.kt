/*
 * Keeps one shared instance that takes game callbacks from Cocos and engine-load notices. Each
 * handler only passes a message holding the received data or engine type to a.b.
 */
package com.jaltetro.bridge.calculate

import com.jaltetro.bridge.base.GameResponseCallback
import com.jaltetro.bridge.base.MediatorInterface

import g.g.a.b

import l.a.a

/**
 * 小游戏回调管理
 */
class GameEngineManager : b, GameResponseCallback {
    /**
     * 游戏回调
     */
    override fun GameCallbackNative(data: String) {
        a.b("==>> Android 获取到了Cocos回调：${data}")
    }

    /**
     * 游戏库加载回调
     */
    fun onGameEngineLoad(type: MediatorInterface.GameEngineType) {
        a.b("==>> Android onGameEngineLoad ${type}")
    }

    companion object {
        /**
         * Because the lazy setup is synchronized, concurrent first calls to instance() all get the
         * same object.
         */
        private val instanceHolder: GameEngineManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameEngineManager() }

        @JvmStatic
        fun instance(): GameEngineManager {
            return instanceHolder
        }
    }
}
