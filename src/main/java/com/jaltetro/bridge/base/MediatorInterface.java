/*
 * Contract for the mediator that AndroidBridge forwards to. Native code invokes game functions
 * with a response callback, and games send requests and callback responses back, tagged by the
 * sending engine: Cocos, Cocos2d-x or Unity.
 */
package com.jaltetro.bridge.base;

public interface MediatorInterface {
   void registMediator();

   void nativeInvokeCocos2dx(
      final String className, final String function, final GameResponseCallback callback, Object activity);

   void nativeInvokeGame(
      final GameEngineType eGameType,
      final String className,
      final String function,
      final GameResponseCallback callback);

   void nativeInvokeGameCallback(String response);

   void gameInvokeNativeApi(final GameEngineType eGameType, String request);

   public static enum GameEngineType {
      eGameCocos,
      eGameCocos2dx,
      eGameUnity;

      private GameEngineType() {
      }
   }
}
