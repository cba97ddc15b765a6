// Stand-in for the Cocos Creator engine's JS<->Java bridge (a host, not rebuilt): the game's calls reach Java the way
// jsb.reflection.callStaticMethod does, and every script the app sends back through evalString is recorded.
package com.cocos.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CocosJavascriptJavaBridge {
    private static final List<String> SCRIPTS = new ArrayList<>();
    private static volatile Consumer<String> listener;

    /** The app's script for the game: recorded in order (the engine would evaluate it). */
    public static int evalString(String script) {
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
            SCRIPTS.notifyAll();
        }
        Consumer<String> l = listener;
        if (l != null) l.accept(script);
        return 0;
    }

    /** The game's side: jsb.reflection.callStaticMethod(className, methodName, "(Ljava/lang/String;)V", arg). */
    public static void callStaticMethod(String className, String methodName, String arg) throws Exception {
        Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, String.class);
        method.invoke(null, arg);
    }

    /** The game's bridge call (a jojo://… URI) as the engine passes it to AndroidBridge.cocosCallAndroid. */
    public static void gameCall(String uri) throws Exception {
        callStaticMethod("com/jaltetro/bridge/base/AndroidBridge", "cocosCallAndroid", uri);
    }

    /** Snapshot of the scripts recorded so far. */
    public static List<String> scripts() {
        synchronized (SCRIPTS) {
            return new ArrayList<>(SCRIPTS);
        }
    }

    public static void clear() {
        synchronized (SCRIPTS) {
            SCRIPTS.clear();
        }
    }

    /** Called with each script as it arrives (e.g. the start command prints it). */
    public static void setListener(Consumer<String> scriptListener) {
        listener = scriptListener;
    }
}
