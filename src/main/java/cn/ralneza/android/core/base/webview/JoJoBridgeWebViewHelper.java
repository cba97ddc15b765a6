/*
 * Dispatches JSON requests from page JavaScript to Java methods that carry JoJoJsMethod, found by
 * reflection. register stores each annotated public method by name, together with its target
 * object, annotated parameter names and whether it takes an async callback. parsingData decodes a
 * request, and checkMethods looks up the name and chooses call for direct methods or asyncCall for
 * callback methods. Names that are not registered fall back to a registered "nativeCallCocos"
 * method. Every outcome ends in dealData, which builds a status-coded response bean and sends it
 * as JSON through the CallBackFunction; async paths send it only when the Java callback fires.
 */
package cn.ralneza.android.core.base.webview;

import android.content.Context;

import cn.ralneza.android.core.base.jsbridge.CallBackFunction;
import cn.ralneza.android.core.base.webview.annotation.JoJoJsMethod;
import cn.ralneza.android.core.base.webview.bean.JoJoJsDataBean;
import cn.ralneza.android.core.base.webview.bean.JoJoJsRequestBean;
import cn.ralneza.android.core.base.webview.bean.JoJoJsRequestDataBean;
import cn.ralneza.android.core.base.webview.bean.JoJoJsResponseBean;
import cn.ralneza.android.core.base.webview.bean.ReflectTargetInfo;
import cn.ralneza.android.core.base.webview.utils.ParameterNameUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类
 */
public final class JoJoBridgeWebViewHelper {

    /**
     * Keyed by bare method name, so a later registration with the same name replaces the earlier
     * one, even across different interfaces.
     */
    private Map<String, ReflectTargetInfo> map = new HashMap<>();
    private Context mContext;
    /**
     * serializeNulls makes unset response fields appear as explicit nulls in the JSON sent back.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();

    public JoJoBridgeWebViewHelper(Context context) {
        this.mContext = context;
        // Basic methods go in first, so any later interface can override them by name.
        register(new JoJoJsBasicMethod(this));

    }

    /**
     * 注册方法
     */
    public synchronized void register(JoJoJsInterface jsInterface) {
        // getMethods returns only public methods, including inherited ones, so non-public
        // annotated methods are never registered.
        Method[] methodArray = jsInterface.getClass().getMethods();
        for (Method method : methodArray) {
            Annotation[] methodAnn = method.getAnnotations();
            for (Annotation annotation : methodAnn) {
                if (annotation instanceof JoJoJsMethod) {
                    ReflectTargetInfo reflectTargetInfo = new ReflectTargetInfo();
                    reflectTargetInfo.setTargetObject(jsInterface);
                    reflectTargetInfo.setMethod(method);
                    // The names may be null; call and asyncCall treat null as "no annotated
                    // parameters".
                    String[] methodParameterNames = ParameterNameUtils.getMethodParameterNamesByAnnotation(method);
                    reflectTargetInfo.setMethodParameterNames(methodParameterNames);
                    // This flag later chooses asyncCall over call, and gates the nativeCallCocos
                    // fallback.
                    boolean isCallBack = ParameterNameUtils.checkHaveCallBack(method);
                    reflectTargetInfo.setCallBack(isCallBack);
                    map.put(method.getName(), reflectTargetInfo);

                }
            }
        }
    }


    /**
     * 解析
     */
    public void parsingData(String data, CallBackFunction function) {
        JoJoJsRequestBean requestBean = gson.fromJson(data, JoJoJsRequestBean.class);
        // A JSON null or a request without data gets 404, with the raw text echoed back as
        // original data.
        if (requestBean == null || requestBean.getData() == null) {
            dealData(404, data, "未找到该方法", function);
            return;
        }
        this.checkMethods(data, requestBean, function);
    }

    private void checkMethods(String jsonString, JoJoJsRequestBean requestBean, CallBackFunction function) {
        Map<String, ReflectTargetInfo> methodMap = this.getMap();
        JoJoJsRequestDataBean dataBean = requestBean.getData();
        // An empty registry answers 404 before lookup, so the nativeCallCocos fallback is not
        // tried either.
        if (methodMap.size() <= 0) {
            dealData(404, dataBean, "未找到该方法", function);
            return;
        }
        ReflectTargetInfo reflectTargetInfo = methodMap.get(dataBean.getMethod());
        if (reflectTargetInfo == null) {
            checkGameCocosMethod(jsonString, dataBean, function);
            return;
        }
        String[] methodParameterNames = reflectTargetInfo.getMethodParameterNames();
        if (!reflectTargetInfo.getCallBack()) {
            call(dataBean, reflectTargetInfo, methodParameterNames, function);

        } else {
            asyncCall(dataBean, jsonString, reflectTargetInfo, methodParameterNames, function);
        }

    }

    private void call(JoJoJsRequestDataBean dataBean, ReflectTargetInfo reflectTargetInfo, String[] methodParameterNames, CallBackFunction function) {
        try {
            // Values are taken from the request map by annotated name, not by position, and counts
            // must match. With names ["a","b"], {"a":1,"b":2} invokes (1,2), while {"a":1,"c":3}
            // invokes (1,null).
            if (dataBean.getParameters() != null && dataBean.getParameters().size() > 0) {
                if (methodParameterNames == null) {
                    String msg = "目标方法参数未添加注解";
                    dealData(602, dataBean, msg, function);

                } else if (dataBean.getParameters().size() == methodParameterNames.length) {
                    int parametersLen = methodParameterNames.length;
                    Object[] parameters = new Object[parametersLen];
                    for (int i = 0; i < parametersLen; i++) {
                        parameters[i] = dataBean.getParameters().get(methodParameterNames[i]);
                    }
                    // The result's toString becomes the message, which dealData parses as a JSON
                    // object for status 200. Text that is not an object makes that parse throw,
                    // and the catch below reports 603.
                    Object msg = reflectTargetInfo.getMethod().invoke(reflectTargetInfo.getTargetObject(), parameters);
                    dealData(200, dataBean, msg != null ? msg.toString() : "", function);
                } else {
                    String msg = "目标方法参数数量错误";
                    dealData(400, dataBean, msg, function);
                }
            } else if (methodParameterNames == null) {
                Object msg = reflectTargetInfo.getMethod().invoke(reflectTargetInfo.getTargetObject());
                dealData(200, dataBean, msg != null ? msg.toString() : "", function);
            } else {
                String msg = "目标方法参数数量错误";
                dealData(400, dataBean, msg, function);
            }
        } catch (IllegalAccessException e) {

            dealData(604, dataBean, "非法访问异常", function);
            e.printStackTrace();
        } catch (Exception e) {

            dealData(603, dataBean, "目标方法调用异常", function);
            e.printStackTrace();
        }
    }

    private void asyncCall(JoJoJsRequestDataBean dataBean, String jsonString, ReflectTargetInfo reflectTargetInfo, String[] methodParameterNames, CallBackFunction function) {
        try {
            if (dataBean.getParameters() != null && dataBean.getParameters().size() > 0) {
                if (methodParameterNames == null) {

                    dealData(602, dataBean, "目标方法参数未添加注解", function);
                } else if (dataBean.getParameters().size() == methodParameterNames.length - 1) {
                    int parametersLen = methodParameterNames.length - 1;
                    Object[] parameters = new Object[parametersLen + 1];
                    for (int i = 0; i < parametersLen; i++) {
                        parameters[i] = dataBean.getParameters().get(methodParameterNames[i]);
                    }
                    parameters[parametersLen] = (JoJoJsAsyncCallBack) result -> {
                        parsingCocosData(result, jsonString, function);
                    };
                    // No response is sent here; parsingCocosData sends one when the target fires
                    // the callback.
                    reflectTargetInfo.getMethod().invoke(reflectTargetInfo.getTargetObject(), parameters);
                } else {

                    dealData(400, dataBean, "目标方法参数数量错误", function);
                }
            } else {
                // Invoked with the callback alone whatever the names say; if the method expects
                // more arguments, reflection throws and the answer is 603.
                JoJoJsAsyncCallBack callBack = (JoJoJsAsyncCallBack) result -> {
                    parsingCocosData(result, jsonString, function);
                };
                reflectTargetInfo.getMethod().invoke(reflectTargetInfo.getTargetObject(), callBack);
            }
        } catch (IllegalAccessException e) {
            dealData(604, dataBean, "非法访问异常", function);
            e.printStackTrace();
        } catch (Exception e) {
            dealData(603, dataBean, "目标方法调用异常", function);
            e.printStackTrace();
        }
    }

    /**
     * The async result must decode to a JoJoJsDataBean. Here the original data is the raw request
     * text rather than the data bean. A null result decodes to null, so getStatus throws and the
     * catch answers 603.
     */
    private void parsingCocosData(String result, String jsonString, CallBackFunction function) {
        try {
            JoJoJsDataBean jojoJsDataBean = gson.fromJson(result, JoJoJsDataBean.class);
            if (jojoJsDataBean.getStatus() == 200) {

                // On success the result's data becomes the message, so it must itself be JSON
                // object text for dealData to parse.
                dealData(200, jsonString, jojoJsDataBean.getData(), function);
            } else {

                dealData(jojoJsDataBean.getStatus(), jsonString, jojoJsDataBean.getMsg(), function);
            }
        } catch (Exception e) {

            dealData(603, jsonString, "数据解析发生异常", function);

        }
    }

    /**
     * The fallback must be registered as a callback method. It receives the whole raw request text
     * plus a callback, and any failure here answers 404 rather than 603 or 604.
     */
    private void checkGameCocosMethod(String jsonString, JoJoJsRequestDataBean dataBean, CallBackFunction function) {
        ReflectTargetInfo reflectTargetInfo = map.get("nativeCallCocos");
        if (reflectTargetInfo != null) {
            try {
                if (!reflectTargetInfo.getCallBack()) {
                    dealData(404, dataBean, "未找到该方法", function);
                } else {
                    Object[] parameters = new Object[2];
                    parameters[0] = jsonString;
                    parameters[1] = (JoJoJsAsyncCallBack) result -> {
                        parsingCocosData(result, jsonString, function);
                    };
                    reflectTargetInfo.getMethod().invoke(reflectTargetInfo.getTargetObject(), parameters);
                }
            } catch (Exception e) {
                dealData(404, dataBean, "未找到该方法", function);
                e.printStackTrace();
            }
        } else {
            dealData(404, dataBean, "未找到该方法", function);
        }
    }


    /**
     * For any code other than 200, the message becomes msg. For 200, msg is "success" and the
     * message is parsed into a Map as data, so "{\"a\":1}" yields a map of a to 1.0, since Gson
     * reads numbers in a plain Map as doubles. A null message leaves data null, which is still
     * written because of serializeNulls.
     */
    public <T> void dealData(int code, T originalData, String message, CallBackFunction function) {
        JoJoJsResponseBean responseBean = new JoJoJsResponseBean();
        responseBean.setOriginalData(originalData);
        responseBean.setStatus(code);
        if (code != 200) {
            responseBean.setMsg(message);
        } else {
            responseBean.setMsg("success");
            if (message != null) {

                responseBean.setData(gson.fromJson(message, Map.class));
            }
        }
        // Without a callback the response is built but never sent.
        if (function != null) {
            function.onCallBack(gson.toJson(responseBean));
        }
    }

    /**
     * Returns the field itself, so changes made through it alter dispatch directly.
     */
    public Map<String, ReflectTargetInfo> getMap() {
        return map;
    }


    /**
     * The context passed to the constructor.
     */
    public Context getContext() {
        return mContext;
    }
}
