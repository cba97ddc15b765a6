package cn.ralneza.android.core.base.webview.bean;

import java.lang.reflect.Method;

/**
 * A registered JS method: its object, the method, its parameter names, and whether its last
 * parameter is the reply callback.
 */
public class ReflectTargetInfo {
    private Object targetObject;
    private Method method;
    private String[] methodParameterNames;
    private boolean callBack;

    public Object getTargetObject() {
        return targetObject;
    }

    public void setTargetObject(Object targetObject) {
        this.targetObject = targetObject;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String[] getMethodParameterNames() {
        return methodParameterNames;
    }

    public void setMethodParameterNames(String[] methodParameterNames) {
        this.methodParameterNames = methodParameterNames;
    }

    public boolean getCallBack() {
        return callBack;
    }

    public void setCallBack(boolean callBack) {
        this.callBack = callBack;
    }
}
