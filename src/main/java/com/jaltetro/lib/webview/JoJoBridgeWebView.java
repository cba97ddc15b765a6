/*
 * Extends the bridge web view so that page script and native code can call each other with JSON
 * messages. On construction it builds a helper, appends app and bridge identifiers to the user
 * agent, and registers the "jsCallClient" handler, which passes each incoming string to the helper
 * for dispatch and reply. Outgoing calls go through callJsMethod, which wraps a method name, a
 * fresh event id and a parameter map in a request bean, serialises it with Gson and sends it to
 * the page's "clientCallJs" handler.
 */
package com.jaltetro.lib.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaltetro.lib.webview.bean.JoJoJsRequestBean;
import com.jaltetro.lib.webview.bean.JoJoJsRequestDataBean;
import com.jaltetro.lib.webview.jsbridge.BridgeWebView;
import com.jaltetro.lib.webview.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class JoJoBridgeWebView extends BridgeWebView {

    private JoJoBridgeWebViewHelper mHelper;

    public JoJoBridgeWebView(Context context) {
        // The adjusted context goes to the super constructor, while the helper and user agent
        // below use the context as passed in.
        super(getFixedContext(context));
        initJoJoBridgeWebView(context);
    }

    public JoJoBridgeWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        initJoJoBridgeWebView(context);
    }

    public JoJoBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
        initJoJoBridgeWebView(context);
    }

    public void initJoJoBridgeWebView(Context context) {
        mHelper = new JoJoBridgeWebViewHelper(context);
        addUserAgent(context);
        // The lambda reads mHelper, so the handler is registered only after the helper exists.
        registerHandler("jsCallClient", (data, function) -> handleJsCall(data, function));
    }

    /**
     * 添加UA，拼接到已有的UA后面
     */
    private void addUserAgent(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            //获取App版本信息
            PackageInfo componentPackageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String userAgent = getSettings().getUserAgentString();
            //定义App的标识符与版本号
            userAgent = userAgent + " JoJoWebViewSymbol/" + componentPackageInfo.versionName + " JoJoWebViewVersion/1.1.7 ";
            getSettings().setUserAgentString(userAgent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void handleJsCall(String data, final CallBackFunction function) {
        try {
            mHelper.parsingData(data,function);
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here; status 601 with null original data still
            // sends a reply, so the page is not left waiting.
            mHelper.dealData(601, null, "\u6570\u636e\u89e3\u6790\u5f02\u5e38", function);
            e.printStackTrace();
        }
    }

    /**
     * js调用入参
     *
     * @param data     data数据
     * @param back 回调函数
     */
    private void callJs(final String data, final JoJoJsResultCallBack back) {
        // The page's reply is forwarded only when a callback was given.
        callHandler("clientCallJs", data, result -> {
            if (back != null) {
                back.result(result);
            }
        });
    }

    public JoJoBridgeWebViewHelper getJoJoBridgeWebViewHelper() {
        return mHelper;
    }

    private static Context getFixedContext(Context context) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            // On API 21 and 22 the view gets a context built from an empty Configuration; on all
            // other levels the context is passed through.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public void callJsMethod(String methodName, Map<String, Object> parameters, final JoJoJsResultCallBack callBack) {
        // A null or empty name sends nothing and never invokes the callback.
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        JoJoJsRequestBean bean = new JoJoJsRequestBean();
        JoJoJsRequestDataBean valueBean = new JoJoJsRequestDataBean();
        valueBean.setEventId(generateEventId());
        valueBean.setMethod(methodName);
        // A null map becomes an empty one, so the serialised request always carries a parameters
        // object even though the default Gson below omits null fields.
        parameters = parameters == null ? new HashMap<>() : parameters;
        valueBean.setParameters(parameters);
        bean.setData(valueBean);

        callJs((new Gson()).toJson(bean), callBack);
    }

    private static String generateEventId() {
        long timeStr = System.currentTimeMillis();
        int randomInt = new Random().nextInt(1024);

        // The id is the milliseconds followed directly by a random value from 0 to 1023; for
        // example, 1000 ms and 37 give "100037".
        return String.valueOf(timeStr) + randomInt;
    }
}
