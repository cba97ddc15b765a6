/*
 * Receives game-engine callbacks through the b and GameResponseCallback contracts, and each
 * handler only passes its message, engine type or tag to a.b as a string. instance() returns one
 * shared object, created on first use under a synchronized lazy, so concurrent first callers get
 * the same instance.
 */
package com.jaltetro.bridge.shell

import androidx.annotation.Keep

import com.jaltetro.bridge.base.GameResponseCallback
import com.jaltetro.bridge.base.MediatorInterface
import com.jaltetro.mediator.base.MediatorCallback

import g.g.a.b

import l.a.a

@Keep
class GameEngineAdaptor : b, GameResponseCallback {
    companion object {
        private val singleton: GameEngineAdaptor by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GameEngineAdaptor()
        }

        @JvmStatic
        fun instance(): GameEngineAdaptor {
            return singleton
        }
    }

    override fun GameCallbackNative(message: String) {
        a.b("==>> Android 获取到了Cocos回调：$message")
    }

    override fun onGameEngineLoad(type: MediatorInterface.GameEngineType) {
        a.b("==>> Android onGameEngineLoad $type")
    }

    /**
     * Not an override; mediatorCallback is not invoked here, so a caller waiting on it gets no
     * reply from this method.
     */
    fun OnGameEngineLoad(tag: String, message: String, mediatorCallback: MediatorCallback) {
        a.b("==>> Android OnGameEngineLoad $tag  $message")
    }
}
