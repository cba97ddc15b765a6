/*
 * Routes messages between native Android code and a game engine (Cocos, Cocos2d-x or Unity) in
 * both directions. Calls from a game enter through the static entry points and the Unity methods.
 * Each tags the request with its engine type and hands it to the shared mediator. Native calls go
 * out through the androidCall and androidCallback methods, which build a script string or a Unity
 * message and deliver it by reflection. Callback payloads are JSON objects of req_sn, recycle and
 * value, and delivery failures are logged and swallowed, so callers never see an error.
 */
package com.jaltetro.bridge.base;

import android.annotation.SuppressLint;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.jaltetro.bridge.utils.GsonUtils;
import com.jaltetro.mediator.base.AndroidMediator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AndroidBridge {
   private static final String TAG = "AndroidBridge";
   private String mCocos2dxClassName;
   /**
    * Static so the static game entry points can reach it. The private constructor replaces this
    * null when INSTANCE is built during class initialization, and setMediator can swap it later.
    */
   static MediatorInterface mediator = null;

   /**
    * Declared after mediator so the constructor's assignment runs after the null initializer; in
    * the reverse order the null would overwrite the mediator.
    */
   private static final AndroidBridge INSTANCE = new AndroidBridge();

   private AndroidBridge() {
      // Default helper class for scheduling on the Cocos2d-x GL thread. callCocos2dx reads it on
      // every call, so setCocos2dxClassName takes effect for later calls.
      this.mCocos2dxClassName = "org.cocos2dx.lib.Cocos2dxHelper";
      mediator = AndroidMediator.getInstance();
   }

   public static void cocos2dxCallAndroid(String arg) {
      mediator.gameInvokeNativeApi(MediatorInterface.GameEngineType.eGameCocos2dx, arg);
   }

   public static void cocosCallAndroid(String arg) {
      mediator.gameInvokeNativeApi(MediatorInterface.GameEngineType.eGameCocos, arg);
   }

   public static void cocosCallbackAndroid(String arg) {
      mediator.nativeInvokeGameCallback(arg);
   }

   public static AndroidBridge getInstance() {
      return INSTANCE;
   }

   public static void setMediator(MediatorInterface myMediator) {
      mediator = myMediator;
   }

   public void androidCallCocos(String command) {
      this.callCocos("CocosBridge.getInstance()", "nativeCallGame", command);
   }

   public void androidCallCocos2dx(String command, Object activity) {
      this.callCocos2dx("CocosBridge.getInstance()", "nativeCallGame", command, activity);
   }

   public void androidCallUnity(String command) {
      this.callUnity("Bridge", "NativeCallUnity", command);
   }

   public void androidCallbackCocos(String reqSn, boolean recycle, Object any) {
      Log.d(AndroidBridge.TAG, "androidCallbackCocos");
      // For reqSn "7", recycle true and value "ok", the JSON carries req_sn "7", recycle true and
      // value "ok", with keys in HashMap order. That JSON becomes the argument of
      // nativeCallbackGame.
      Map<String, Object> map = new HashMap<>();
      map.put("req_sn", reqSn);
      map.put("recycle", recycle);
      map.put("value", any);
      this.callCocos(
         "CocosBridge.getInstance()",
         "nativeCallbackGame",
         GsonUtils.getGson().toJson(map));
   }

   public void androidCallbackCocos2dx(
      String reqSn, boolean recycle, Object any, Object activity) {
      Map<String, Object> map = new HashMap<>();
      map.put("req_sn", reqSn);
      map.put("recycle", recycle);
      map.put("value", any);
      this.callCocos2dx(
         "CocosBridge.getInstance()",
         "nativeCallbackGame",
         GsonUtils.getGson().toJson(map),
         activity);
   }

   public void androidCallbackUnity(String reqSn, boolean recycle, Object any) {
      Map<String, Object> map = new HashMap<>();
      map.put("req_sn", reqSn);
      map.put("recycle", recycle);
      map.put("value", any);
      this.callUnity("Bridge", "NativeCallbackUnity", GsonUtils.getGson().toJson(map));
   }

   /**
    * Builds a script like CocosBridge.getInstance().nativeCallGame("..."). For example, param
    * {"a":1} is embedded as {\"a\":1} inside the quotes.
    */
   protected void callCocos(String method, String action, String param) {
      // Backslashes are escaped first so the param stays a valid JS string literal
      String command =
         String.format("%s%s.%s(\"%s\")", "", method, action,
            param.replace("\\", "\\\\").replace("\"", "\\\""));
      try {
         final String finalCommand = command;
         // When run, this evaluates the script through a static evalString (null receiver); its
         // own failures are only logged.
         Runnable bluetoothRunnable =
            () -> {
               try {
                  Class runOnGLThreadClass = CocosJavascriptJavaBridge.class;
                  Method method1 = runOnGLThreadClass.getMethod("evalString", String.class);
                  method1.invoke((Object) null, finalCommand);
               } catch (Exception e) {
                  Log.e(TAG, "callCocos runnable: err >> " + e.getMessage());
               }
            };
         Class runOnGLThreadClass2 = CocosHelper.class;
         int networkTypeNone = CocosHelper.NETWORK_TYPE_NONE;
         // runOnGameThread is found by reflection and invoked statically with the runnable, so the
         // script runs on the engine's thread rather than the caller's.
         Method method2 =
            runOnGLThreadClass2.getMethod("runOnGameThread", Runnable.class);
         method2.invoke((Object) null, bluetoothRunnable);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Same command shape as callCocos, but the script bridge class is loaded by name. Scheduling
    * uses runOnGLThread on mCocos2dxClassName, invoked with activity as its receiver.
    */
   protected void callCocos2dx(String method, String action, String param, Object activity) {
      // Backslashes are escaped first so the param stays a valid JS string literal
      String command =
         String.format("%s%s.%s(\"%s\")", "", method, action,
            param.replace("\\", "\\\\").replace("\"", "\\\""));
      try {
         final String finalCommand = command;
         Runnable bluetoothRunnable =
            () -> {
               try {
                  @SuppressLint("PrivateApi")
                  Class runOnGLThreadClass =
                     Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                  Method method1 = runOnGLThreadClass.getMethod("evalString", String.class);
                  method1.invoke((Object) null, finalCommand);
               } catch (Exception e) {
                  Log.e(TAG, "callCocos runnable: err >> " + e.getMessage());
               }
            };
         @SuppressLint("PrivateApi")
         Class runOnGLThreadClass2 = Class.forName(this.mCocos2dxClassName);
         Method method2 = runOnGLThreadClass2.getMethod("runOnGLThread", Runnable.class);
         method2.invoke(activity, bluetoothRunnable);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Calls UnitySendMessage statically, naming the Unity object and method that receive command.
    * If the Unity player class cannot be found, the error is only logged.
    */
   protected void callUnity(
      final String objectName, final String methodName, final String command) {
      try {
         Class UnityPlayerclass = Class.forName("com.unity3d.player.UnityPlayer");
         Method method = UnityPlayerclass.getMethod("UnitySendMessage", String.class, String.class, String.class);
         method.invoke((Object) null, objectName, methodName, command);
      } catch (Exception e) {
         Log.e(TAG, "callUnity: " + e.toString());
      }
   }

   public void setCocos2dxClassName(String className) {
      this.mCocos2dxClassName = className;
   }

   /**
    * Always returns null; the request is only forwarded to the mediator tagged as coming from
    * Unity.
    */
   public String unityCallAndroid(String arg) {
      mediator.gameInvokeNativeApi(MediatorInterface.GameEngineType.eGameUnity, arg);
      return null;
   }

   public void unityCallbackAndroid(String arg) {
      mediator.nativeInvokeGameCallback(arg);
   }
}
