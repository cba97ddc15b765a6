package cn.ralneza.android.core.base.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a message bridge to the page. The page queues messages and signals
 * yy://__QUEUE_MESSAGE__/; the native side then fetches the queue, which comes back as
 * yy://return/_fetchQueue/[messages]. Native messages go to the page through
 * WebViewJavascriptBridge._handleMessageFromNative. Messages sent before the page has loaded
 * wait until onPageFinished.
 */
public class BridgeWebView extends WebView {
    static final String RETURN_DATA = "yy://return/";
    static final String QUEUE_MESSAGE = "yy://__QUEUE_MESSAGE__/";
    static final String FETCH_QUEUE = "_fetchQueue";
    static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    /** The page side of the bridge, injected when a page has finished loading. */
    static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var q=[],h={},cbs={},dh=null,uid=1,f=document.createElement('iframe');"
            + "f.style.display='none';document.documentElement.appendChild(f);"
            + "function send(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}"
            + "q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={init:function(fn){dh=fn;},"
            + "send:function(d,cb){send({data:d},cb);},"
            + "registerHandler:function(n,fn){h[n]=fn;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=cbs[m.responseId];if(c){delete cbs[m.responseId];c(m.responseData);}return;}"
            + "var r=function(d){if(m.callbackId){send({responseId:m.callbackId,responseData:d});}};"
            + "var fn=m.handlerName?h[m.handlerName]:dh;if(fn){fn(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * A later handler with the same name replaces the earlier one.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler; responseCallback gets the page's reply, if the page sends one.
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> callHandler(handlerName, data, responseCallback));
            return;
        }
        JSONObject message = new JSONObject();
        try {
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            message.put("handlerName", handlerName);
            message.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message);
    }

    /**
     * Handles the bridge's own URLs; any other URL is left to the caller.
     */
    boolean handleBridgeUrl(String url) {
        if (url.startsWith(RETURN_DATA)) {
            handlerReturnData(url);
            return true;
        }
        if (url.startsWith(QUEUE_MESSAGE)) {
            flushMessageQueue();
            return true;
        }
        return false;
    }

    /**
     * Injects the page side and sends what was queued before the page was ready.
     */
    void onPageLoaded() {
        loadUrl(BRIDGE_JS);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = message.toString().replace("\\", "\\\\").replace("'", "\\'");
        String js = String.format(JS_HANDLE_MESSAGE, json);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadUrl(js));
        }
    }

    private void flushMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, this::onMessages);
        loadUrl(JS_FETCH_QUEUE);
    }

    private void handlerReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        try {
            data = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        CallBackFunction function = responseCallbacks.remove(functionName);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    /**
     * One fetched queue: replies to native calls, and calls of native handlers.
     */
    private void onMessages(String data) {
        JSONArray list;
        try {
            list = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String responseId = optText(message, "responseId");
            if (responseId != null) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(optText(message, "responseData"));
                }
                continue;
            }
            String callbackId = optText(message, "callbackId");
            CallBackFunction reply = replyData -> {
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", replyData);
                    queueMessage(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
            String handlerName = optText(message, "handlerName");
            BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
            if (handler != null) {
                handler.handler(optText(message, "data"), reply);
            }
        }
    }

    private static String optText(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }
}
