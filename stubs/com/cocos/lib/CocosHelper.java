// Stand-in for the Cocos Creator engine's com.cocos.lib.CocosHelper (a host, not rebuilt): only the members the app uses.
package com.cocos.lib;

public class CocosHelper {
    public static final int NETWORK_TYPE_NONE = 0;

    /** The engine queues the task on its game thread; here the caller's thread is the game thread. */
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
