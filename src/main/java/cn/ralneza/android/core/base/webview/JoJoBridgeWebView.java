/*
 * A BridgeWebView that sets up two-way JSON messaging with page JavaScript. Each constructor
 * creates a helper, appends app version markers to the user agent, and registers the
 * "jsCallClient" handler, which passes incoming text to the helper for dispatch to registered Java
 * methods. Malformed JSON is answered with status 601. Outgoing calls go through callJsMethod,
 * which wraps the method name, a generated event id and the parameters in a request bean,
 * serialises it with Gson, sends it over "clientCallJs" and hands the reply to an optional
 * callback.
 */
package cn.ralneza.android.core.base.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.ralneza.android.core.base.jsbridge.BridgeWebView;
import cn.ralneza.android.core.base.jsbridge.CallBackFunction;
import cn.ralneza.android.core.base.webview.bean.JoJoJsRequestBean;
import cn.ralneza.android.core.base.webview.bean.JoJoJsRequestDataBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class JoJoBridgeWebView extends BridgeWebView {
    /**
     * Set by initJoJoBridgeWebView, which every constructor calls, so it is non-null once
     * construction finishes.
     */
    private JoJoBridgeWebViewHelper mHelper;

    public JoJoBridgeWebView(Context context) {
        super(getFixedContext(context));
        initJoJoBridgeWebView(context);
    }


    public JoJoBridgeWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
        initJoJoBridgeWebView(context);
    }


    public JoJoBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
        initJoJoBridgeWebView(context);
    }

    /**
     * Returns the given context unchanged; all three constructors pass their context through it
     * before calling super.
     */
    private static Context getFixedContext(Context context) {
        return context;
    }

    /**
     * 获取辅助工具
     */
    public JoJoBridgeWebViewHelper getHelper() {
        return mHelper;
    }

    /**
     * 初始化
     */
    public void initJoJoBridgeWebView(Context context) {
        // Each call builds a fresh helper, so interfaces registered on an earlier helper are
        // dropped if this runs again.
        mHelper = new JoJoBridgeWebViewHelper(context);
        this.addUserAgent(context);
        // Any parse failure other than JsonSyntaxException propagates out of this handler; a
        // syntax error gets status 601 with no original data.
        registerHandler("jsCallClient", (data, function) -> {
            try {
                mHelper.parsingData(data, function);
            } catch (JsonSyntaxException e) {
                mHelper.dealData(601, null, "数据解析异常", function);
                e.printStackTrace();
            }
        });
    }

    /**
     * 添加用户代理
     */
    private void addUserAgent(Context context) {
        try {
            // If the package cannot be found, the catch below leaves the user agent as it was.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With versionName "2.3.0", the default agent gains " JoJoWebViewSymbol/2.3.0
            // JoJoWebViewVersion/1.1.8 ", trailing space included.
            String userAgent = this.getSettings().getUserAgentString() +
                    " JoJoWebViewSymbol/" + packageInfo.versionName +
                    " JoJoWebViewVersion/1.1.8 ";
            this.getSettings().setUserAgentString(userAgent);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * JsMethod调用js
     */
    public void callJsMethod(String method, Map<String, Object> parameters, JoJoJsResultCallBack function) {
        // A null or empty method name returns silently and the callback is never invoked.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        JoJoJsRequestBean bean = new JoJoJsRequestBean();
        JoJoJsRequestDataBean dataBean = new JoJoJsRequestDataBean();
        dataBean.setEventId(generateEventId());
        dataBean.setMethod(method);
        if (parameters == null) {
            // Ensures the request carries an empty object, because the plain Gson below omits null
            // fields.
            parameters = new HashMap<>();
        }
        dataBean.setParameters(parameters);
        bean.setData(dataBean);
        String message = new Gson().toJson(bean);
        callJs(message, function);

    }

    /**
     * 调用js
     */
    private void callJs(String message, JoJoJsResultCallBack function) {

        this.callHandler("clientCallJs", message, result -> {
            // The callback is optional; with none, the page's reply is discarded.
            if (function != null) {
                function.result(result);
            }
        });
    }

    /**
     * 生成事件ID
     */
    private static String generateEventId() {
        // The timestamp and a draw from 0 to 1023 are concatenated with no separator, e.g. time
        // 1000 and draw 37 give "100037", so the id length varies.
        long time = System.currentTimeMillis();
        int nextInt = new Random().nextInt(1024);
        return String.valueOf(time) + nextInt;
    }
}
