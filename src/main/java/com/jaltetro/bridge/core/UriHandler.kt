/*
 * Contract for dispatching a Uri together with a game engine type; ApiManager and Hybrid implement
 * it.
 */
package com.jaltetro.bridge.core

import android.net.Uri
import com.jaltetro.bridge.base.MediatorInterface

/**
 * Uri分发
 */
interface UriHandler {
    fun handleUri(engineType: MediatorInterface.GameEngineType, uri: Uri)
}
