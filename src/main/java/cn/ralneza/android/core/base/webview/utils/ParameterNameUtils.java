package cn.ralneza.android.core.base.webview.utils;

import cn.ralneza.android.core.base.webview.annotation.JoJoJsCallBack;
import cn.ralneza.android.core.base.webview.annotation.JoJoJsParameter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Reads the names JS methods give their parameters through annotations.
 */
public final class ParameterNameUtils {

    private ParameterNameUtils() {
    }

    /**
     * The JoJoJsParameter or JoJoJsCallBack name of each parameter in order; null when the method
     * takes none or a parameter has neither annotation.
     */
    public static String[] getMethodParameterNamesByAnnotation(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        if (annotations.length == 0) {
            return null;
        }
        String[] names = new String[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof JoJoJsParameter) {
                    names[i] = ((JoJoJsParameter) annotation).value();
                } else if (annotation instanceof JoJoJsCallBack) {
                    names[i] = ((JoJoJsCallBack) annotation).value();
                }
            }
            if (names[i] == null) {
                return null;
            }
        }
        return names;
    }

    /**
     * True when the last parameter is marked JoJoJsCallBack.
     */
    public static boolean checkHaveCallBack(Method method) {
        Annotation[][] annotations = method.getParameterAnnotations();
        if (annotations.length == 0) {
            return false;
        }
        for (Annotation annotation : annotations[annotations.length - 1]) {
            if (annotation instanceof JoJoJsCallBack) {
                return true;
            }
        }
        return false;
    }
}
