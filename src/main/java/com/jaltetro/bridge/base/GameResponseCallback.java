/*
 * Receives a game's response string for a native-to-game call.
 */
package com.jaltetro.bridge.base;

public interface GameResponseCallback {
   void GameCallbackNative(String response);
}
