/*
 * Routes calls between native Android code and an embedded game engine (Unity, Cocos2d-x or Cocos
 * Creator) through AndroidBridge, using one shared singleton. Outgoing calls become a URL that
 * carries the encoded parameter and a fresh req_sn. The callback is held under that sn until
 * nativeInvokeGameCallback finds it in the engine's JSON reply and fires it once. Native responses
 * go the other way: putRecycleCallback must first record which engine owns an api name, and then
 * onResponse encodes the payload and sends it to that engine, dropping the record when the
 * exchange ends.
 */
package com.jaltetro.mediator.base;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltetro.bridge.base.AndroidBridge;
import com.jaltetro.bridge.base.GameResponseCallback;
import com.jaltetro.bridge.base.MediatorInterface;
import com.jaltetro.bridge.handle.Cocos2dxHandler;
import com.jaltetro.bridge.handle.CocosCreateHandler;
import com.jaltetro.bridge.handle.UnityHandler;
import com.jaltetro.bridge.utils.GsonUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AndroidMediator implements MediatorInterface, MediatorCallback {
    private static final String TAG = "AndroidMediator";

    private static final AndroidMediator INSTANCE = new AndroidMediator();

    /**
     * Shared by both invoke methods, so req_sn values keep rising for as long as the singleton
     * lives.
     */
    int requestCounter = 0;
    /**
     * Pending callbacks keyed by req_sn. Each one is removed when its reply arrives, and calls
     * without a callback add nothing.
     */
    Map<String, GameResponseCallback> resultCallbacks = new HashMap<>();
    Map<String, String> responsers = new HashMap<>();
    /**
     * Which engine receives native responses for each api name, filled by putRecycleCallback.
     */
    Map<String, GameEngineType> engineTypes = new HashMap<>();

    private AndroidMediator() {
    }

    public static AndroidMediator getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs when no engine is registered for method. A String is URL-encoded as it is;
     * anything else is first turned into JSON with the shared Gson. With recycle true the
     * registration is removed before sending, so later responses for that api are dropped until it
     * is registered again.
     */
    private void onResponse(Object data, String method, boolean recycle, Object obj) {
        GameEngineType engineType = engineTypes.get(method);
        if (engineType == null) {
            Log.e(TAG, "onResponse engineType is null");
            return;
        }
        String callbackData;
        if (data instanceof String) {
            callbackData = Uri.encode((String) data);
        } else {
            callbackData = GsonUtils.getGson().toJson(data);
            callbackData = Uri.encode(callbackData);
        }
        if (recycle) {
            engineTypes.remove(method);
        }
        // There is no default branch, so an engine type other than these three sends nothing.
        switch (engineType) {
            case eGameUnity:
                AndroidBridge.getInstance().androidCallbackUnity(method, recycle, callbackData);
                break;
            case eGameCocos2dx:
                AndroidBridge.getInstance().androidCallbackCocos2dx(method, recycle, callbackData, obj);
                break;
            case eGameCocos:
                AndroidBridge.getInstance().androidCallbackCocos(method, recycle, callbackData);
                break;
        }
    }

    @Override
    public void gameInvokeNativeApi(GameEngineType gameEngineType, String path) {
        switch (gameEngineType) {
            case eGameUnity:
                UnityHandler.invokeApi(path);
                break;
            case eGameCocos2dx:
                Cocos2dxHandler.invokeApi(path);
                break;
            case eGameCocos:
                CocosCreateHandler.invokeApi(path);
                break;
        }
    }

    @Override
    public void nativeInvokeCocos2dx(String api, String param, GameResponseCallback callback, Object obj) {
        // Builds the same URL shape as nativeInvokeGame, but always sends it to Cocos2d-x and
        // passes the caller's extra object along.
        String url = String.format("%s?param=%s", api, Uri.encode(param));
        // 生成递增的请求标识符
        String sn = String.format("sm_%d", ++requestCounter);
        url = String.format("%s&req_sn=%s", url, sn);
        if (callback != null) {
            resultCallbacks.put(sn, callback);
        }
        // 调用Android方法
        AndroidBridge.getInstance().androidCallCocos2dx(url, obj);
    }

    @Override
    public void nativeInvokeGame(GameEngineType gameEngineType, String api, String param, GameResponseCallback callback) {
        String url = String.format("%s?param=%s", api, Uri.encode(param));
        // 生成递增的请求标识符
        String sn = String.format("sm_%d", ++requestCounter);
        url = String.format("%s&req_sn=%s", url, sn);
        if (callback != null) {
            resultCallbacks.put(sn, callback);
        }
        // 调用Android方法
        switch (gameEngineType) {
            case eGameUnity:
                AndroidBridge.getInstance().androidCallUnity(url);
                break;
            case eGameCocos2dx:
                AndroidBridge.getInstance().androidCallCocos2dx(url, null);
                break;
            case eGameCocos:
                AndroidBridge.getInstance().androidCallCocos(url);
                break;
            default:
                break;
        }
    }

    @Override
    public void nativeInvokeGameCallback(String encodeData) {
        // Expects a JSON object with req_sn and value; a missing key or malformed text throws, and
        // the catch only prints it. The value is URL-decoded as UTF-8 before it reaches the
        // callback, and an unknown sn is ignored.
        Gson gson = new Gson();
        try {
            Map<String, Object> result = gson.fromJson(encodeData, Map.class);
            String sn = result.get("req_sn").toString();
            String value = result.get("value").toString();
            GameResponseCallback cb = resultCallbacks.remove(sn);
            if (cb != null) {
                cb.GameCallbackNative(URLDecoder.decode(value, StandardCharsets.UTF_8.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the api's engine registration, so more responses can follow.
     */
    @Override
    public void onResponseAndConnecting(Object object, String api, Object obj) {
        onResponse(object, api, false, obj);
    }

    /**
     * Last response for this api: the registration is removed as it is sent.
     */
    @Override
    public void onResponseAndDisconnect(Object object, String api, Object obj) {
        onResponse(object, api, true, obj);
    }

    public void putRecycleCallback(String api, GameEngineType engineType) {
        engineTypes.put(api, engineType);
    }

    /**
     * True only if a registration existed and was removed.
     */
    public boolean recycleCallback(String api) {
        Object result = engineTypes.remove(api);
        return result != null;
    }

    @Override
    public void registMediator() {
        try {
            AndroidBridge.setMediator(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored reversed: value is the map key and key is the stored value, so a later call with the
     * same value replaces the earlier key.
     */
    public void registResponser(String key, String value) {
        responsers.put(value, key);
    }
}
