/*
 * Dispatches JSON requests from page script to native methods found by reflection, and turns each
 * outcome into a JSON response for the bridge callback. register scans an object's public methods
 * for the JoJoJsMethod annotation and stores each one under its method name in one map; the
 * constructor registers JoJoJsBasicMethod. parsingData decodes a request, and checkMethods looks
 * up the named method and runs it directly (call) or with a trailing result callback (asyncCall).
 * Unknown names fall through to registered "nativeCallCocos", then "nativeCallUnity" handlers. The
 * replies built in this class go through dealData, which builds the status, message, original data
 * and result map.
 */
package com.jaltetro.lib.webview;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltetro.lib.webview.annotation.JoJoJsMethod;
import com.jaltetro.lib.webview.bean.JoJoJsDataBean;
import com.jaltetro.lib.webview.bean.JoJoJsRequestBean;
import com.jaltetro.lib.webview.bean.JoJoJsRequestDataBean;
import com.jaltetro.lib.webview.bean.JoJoJsResponseBean;
import com.jaltetro.lib.webview.bean.ReflectTargetInfo;
import com.jaltetro.lib.webview.jsbridge.CallBackFunction;
import com.jaltetro.lib.webview.utils.ParameterNameUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JoJoBridgeWebViewHelper {

    /**
     * serializeNulls keeps null fields such as data in error responses instead of dropping them.
     */
    private static volatile Gson gson = new GsonBuilder().serializeNulls().create();

    private Context mContext;

    /**
     * Keyed by method name only, so a later registration or overload with the same name replaces
     * the earlier entry.
     */
    private Map<String, ReflectTargetInfo> map = new HashMap<>();

    public JoJoBridgeWebViewHelper(Context context) {
        mContext = context;
        register(new JoJoJsBasicMethod(this));
    }


    /**
     * The string an async target hands back is decoded as a status envelope: status 200 forwards
     * its data as the success payload, any other status forwards its msg. Any failure, including a
     * null decode result from a null string, is reported as 603.
     */
    private void parsingCocosData(String callback, String srcData, CallBackFunction function) {
        try {
            JoJoJsDataBean responseData = gson.fromJson(callback, JoJoJsDataBean.class);
            if (responseData.getStatus() == 200) {
                dealData(200, srcData, responseData.getData(), function);
            } else {
                dealData(responseData.getStatus(), srcData, responseData.getMsg(), function);
            }
        } catch (Exception e) {
            dealData(603, srcData, "\u6570\u636e\u89e3\u6790\u53d1\u751f\u5f02\u5e38", function);
        }
    }

    public void parsingData(String data, CallBackFunction function) {
        // A malformed string throws JsonSyntaxException out to the caller, which answers 601.
        JoJoJsRequestBean requestData = gson.fromJson(data, JoJoJsRequestBean.class);
        checkMethods(data, requestData, function);
    }

    /**
     * 检测是否有目标方法
     *
     * @param srcData     原始数据
     * @param requestData 实体数据
     * @param function    回调
     */
    private void checkMethods(String srcData, JoJoJsRequestBean requestData, final CallBackFunction function) {
        Map<String, ReflectTargetInfo> mapMethods = getMap();
        // A null request or one without a data object is answered with 603, carrying the raw
        // string as original data.
        JoJoJsRequestDataBean methodData = requestData == null ? null : requestData.getData();
        if (methodData == null) {
            dealData(603, srcData, "\u6570\u636e\u89e3\u6790\u53d1\u751f\u5f02\u5e38", function);
            return;
        }
        if (mapMethods.size() <= 0) {
            dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
            return;
        }
        // The request's method name is the key; a name with no entry falls through to the game
        // handlers below.
        ReflectTargetInfo targetInfo = mapMethods.get(methodData.getMethod());
        if (targetInfo != null) {
            String[] paramsName = targetInfo.getMethodParameterNames();
            // No callback parameter was detected at registration, so the target's return value is
            // the reply.
            if (targetInfo.getCallBack() == null) {
                call(methodData, targetInfo, paramsName, function);
            } else {
                asyncCall(methodData, srcData, targetInfo, paramsName, function);
            }
        } else {
            checkGameCocosMethod(srcData, methodData, function);
        }
    }

    private <T> void asyncCall(final JoJoJsRequestDataBean methodData, final String srcData, ReflectTargetInfo targetInfo, String[] paramsName, final CallBackFunction function) {
        JoJoJsAsyncCallBack result = null;
        try {
            Object[] params;
            if (methodData.getParameters() != null && methodData.getParameters().size() > 0) {
                if (paramsName == null) {
                    dealData(602, methodData, "\u76ee\u6807\u65b9\u6cd5\u53c2\u6570\u672a\u6dfb\u52a0\u6ce8\u89e3", function);
                    return;
                }
                // The last parameter of an async target is the callback, so the request must
                // supply one value fewer; for example, a target with names (a, b, callback) needs
                // exactly 2 values.
                if (methodData.getParameters().size() != paramsName.length - 1) {
                    dealData(400, methodData, "\u76ee\u6807\u65b9\u6cd5\u53c2\u6570\u6570\u91cf\u9519\u8bef", function);
                    return;
                }
                params = new Object[paramsName.length];
                for (int i = 0; i < paramsName.length - 1; i++) {
                    // Values are matched by parameter name, not position: a missing name yields
                    // null, and the unchecked cast does no type check, so a wrong type only fails
                    // at invoke and is reported as 603.
                    T value = (T) methodData.getParameters().get(paramsName[i]);
                    params[i] = value;
                }
                // No reply is sent here; the page hears back only when the target calls result on
                // this callback.
                JoJoJsAsyncCallBack finalResult = spData -> onCocosResultForParams(srcData, function, spData);
                params[params.length - 1] = finalResult;
                targetInfo.getMethod().invoke(targetInfo.getTargetObject(), params);

            } else {
                // With no request parameters, the target is invoked with the callback as its only
                // argument; a target that needs more arguments fails at invoke and is reported as
                // 603.
                result = spData -> onCocosResultForNoParams(srcData, function, spData);
                Method reflectCallBackMethod = targetInfo.getMethod();
                reflectCallBackMethod.invoke(targetInfo.getTargetObject(), result);
            }
        } catch (IllegalAccessException e) {
            dealData(604, methodData, "\u975e\u6cd5\u8bbf\u95ee\u5f02\u5e38", function);
            e.printStackTrace();
        } catch (Exception e) {
            dealData(603, methodData, "\u76ee\u6807\u65b9\u6cd5\u8c03\u7528\u5f02\u5e38", function);
            e.printStackTrace();
        }
    }

    /**
     * Async reply path: the string the target reports is parsed as a status envelope together with
     * the original request string.
     */
    private void onCocosResultForParams(String srcData, CallBackFunction function, String spData) {
        parsingCocosData(spData, srcData, function);
    }

    private void onCocosResultForNoParams(String srcData, CallBackFunction function, String spData) {
        parsingCocosData(spData, srcData, function);
    }

    private <T> void call(final JoJoJsRequestDataBean methodData, ReflectTargetInfo targetInfo, String[] paramsName, final CallBackFunction function) {
        try {
            Object[] params;
            if (methodData.getParameters() != null && methodData.getParameters().size() > 0) {
                if (paramsName == null) {
                    dealData(602, methodData, "\u76ee\u6807\u65b9\u6cd5\u53c2\u6570\u672a\u6dfb\u52a0\u6ce8\u89e3", function);
                    return;
                }
                // Unlike asyncCall, a direct target must receive exactly one value per named
                // parameter.
                if (methodData.getParameters().size() != paramsName.length) {
                    dealData(400, methodData, "\u76ee\u6807\u65b9\u6cd5\u53c2\u6570\u6570\u91cf\u9519\u8bef", function);
                    return;
                }
                params = new Object[paramsName.length];
                for (int i = 0; i < paramsName.length; i++) {
                    T value = (T) methodData.getParameters().get(paramsName[i]);
                    params[i] = value;
                }
                Object result = targetInfo.getMethod().invoke(targetInfo.getTargetObject(), params);
                // dealData parses the result's string form as a JSON object, so a result that is
                // not one makes it throw, and the catch below then answers 603. A null result
                // becomes "", which yields no data.
                dealData(200, methodData, result == null ? "" : result.toString(), function);
            } else {
                // Without request parameters, only a target with no annotated parameter names is
                // invoked; any other is answered with 400.
                if (paramsName == null) {
                    Object result = targetInfo.getMethod().invoke(targetInfo.getTargetObject());
                    dealData(200, methodData, result == null ? "" : result.toString(), function);
                } else {
                    dealData(400, methodData, "\u76ee\u6807\u65b9\u6cd5\u53c2\u6570\u6570\u91cf\u9519\u8bef", function);
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            dealData(604, methodData, "\u975e\u6cd5\u8bbf\u95ee\u5f02\u5e38", function);
            e.printStackTrace();
        } catch (Exception e) {
            dealData(603, methodData, "\u76ee\u6807\u65b9\u6cd5\u8c03\u7528\u5f02\u5e38", function);
            e.printStackTrace();
        }
    }


    private void checkGameCocosMethod(final String srcData, final JoJoJsRequestDataBean methodData, final CallBackFunction function) {
        // The fallback handler receives the whole raw request string plus a callback, not the
        // parsed parameters.
        ReflectTargetInfo targetInfo = map.get("nativeCallCocos");
        if (targetInfo != null) {
            try {
                // A fallback registered without a callback parameter cannot reply later, so the
                // request is treated as not found.
                if (targetInfo.getCallBack() == null) {
                    dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
                } else {
                    JoJoJsAsyncCallBack result = spData -> onCocosCallNativeResult(srcData, function, spData);
                    Method method = targetInfo.getMethod();
                    method.invoke(targetInfo.getTargetObject(), srcData, result);
                }
            } catch (Exception e) {
                // Invocation failures on this path are reported as 404, not the 603 used for
                // direct targets.
                dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
                e.printStackTrace();
            }
        } else {
            checkGameUnityMethod(srcData, methodData, function);
        }
    }

    private void checkGameUnityMethod(final String srcData, final JoJoJsRequestDataBean methodData, final CallBackFunction function) {
        ReflectTargetInfo targetInfo = map.get("nativeCallUnity");
        if (targetInfo != null) {
            try {
                if (targetInfo.getCallBack() == null) {
                    dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
                } else {
                    JoJoJsAsyncCallBack result = spData -> onUnityCallResult(srcData, function, spData);
                    Method method = targetInfo.getMethod();
                    method.invoke(targetInfo.getTargetObject(), srcData, result);
                }
            } catch (Exception e) {
                dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
                e.printStackTrace();
            }
        } else {
            dealData(404, methodData, "\u672a\u627e\u5230\u8be5\u65b9\u6cd5", function);
        }
    }

    /**
     * Unity fallback reply, handled the same way as the Cocos reply.
     */
    private void onUnityCallResult(String srcData, CallBackFunction function, String spData) {
        parsingCocosData(spData, srcData, function);
    }

    private void onCocosCallNativeResult(String srcData, CallBackFunction function, String spData) {
        parsingCocosData(spData, srcData, function);
    }

    /**
     * Non-200 statuses put rData into msg and leave data unset. Status 200 sets msg to "success"
     * and parses rData into a map; for example, "{\"a\":1}" gives data {a: 1.0}, because Gson
     * reads numbers into a Map as Double. With a null function the response is built but
     * discarded.
     */
    public <T> void dealData(int status, T srcData, String rData, CallBackFunction function) {
        JoJoJsResponseBean responseData = new JoJoJsResponseBean();
        responseData.setOriginalData(srcData);
        responseData.setStatus(status);
        if (status != 200) {
            responseData.setMsg(rData);
        } else {
            responseData.setMsg("success");
            if (rData != null) {
                responseData.setData(gson.fromJson(rData, Map.class));
            }
        }
        if (function != null) {
            function.onCallBack(gson.toJson(responseData));
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the live map, so callers see and can alter registrations.
     */
    public Map<String, ReflectTargetInfo> getMap() {
        return map;
    }

    /**
     * Gives the interface a back-reference first. getMethods also covers public inherited methods,
     * so annotated public methods of superclasses are registered too.
     */
    public synchronized void register(JoJoJsInterface jsInterface) {
        jsInterface.setJoJoBridgeWebViewHelper(this);
        Class<?> clazz = jsInterface.getClass();
        Method[] methods = clazz.getMethods();
        for (Method method : methods) {
            Annotation[] annotations = method.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof JoJoJsMethod) {
                    ReflectTargetInfo targetInfo = new ReflectTargetInfo();
                    targetInfo.setTargetObject(jsInterface);
                    targetInfo.setMethod(method);
                    // The annotated parameter names and callback detection stored here decide
                    // between call and asyncCall and how request values map to arguments.
                    targetInfo.setMethodParameterNames(ParameterNameUtils.getMethodParameterNamesByAnnotation(method));
                    targetInfo.setCallBack(ParameterNameUtils.checkHaveCallBack(method));
                    map.put(method.getName(), targetInfo);
                }
            }
        }
    }
}
