/*
 * Handles uncaught exceptions by printing the throwable to standard output, then passing the same
 * thread and throwable to a handler registered through the static setter, if one has been set.
 */
package com.sdk.base.framework.handler;

import androidx.annotation.Keep;

import g.d.p.a;

/**
 * 全局异常捕获
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static Thread.UncaughtExceptionHandler uncaughtHandler;
    
    @Keep
    public static void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        uncaughtHandler = exceptionHandler;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("----" + ex);
        int ignored = a.a;
        
        if (uncaughtHandler != null) {
            uncaughtHandler.uncaughtException(thread, ex);
        }
    }
}
