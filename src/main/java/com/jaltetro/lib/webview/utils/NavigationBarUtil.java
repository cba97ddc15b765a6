/*
 * Switches a window between immersive full screen and a mode with a visible status bar, and
 * toggles whether the window can take focus. hideNavigationBar installs a listener that puts the
 * hiding flags back on every system UI visibility change. showStatusBar removes that listener
 * first, so a call to it undoes what hideNavigationBar set up.
 */
package com.jaltetro.lib.webview.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtil {

    /**
     * Throwing makes even reflective construction fail; only the static methods are meant for use.
     */
    private NavigationBarUtil(){
        throw new IllegalStateException("Utility class");
    }

    //全面屏 底部虚拟按键
    public static void hideNavigationBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android P以后切换到异形屏幕模式
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            View decorView = window.getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flag);
        }

        // Hides the status bar at the window level as well as through the system UI flags below.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;

        window.getDecorView().setSystemUiVisibility(uiOptions);

        //隐藏NavigationBar监听
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // IMMERSIVE_STICKY lets bars revealed by a swipe hide again on their own, and
                // reapplying the flags on each change keeps both bars hidden.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        });
    }

    public static void showStatusBar(Window window,Boolean flag) {
        // Without this, the listener from hideNavigationBar would hide the status bar again on the
        // next visibility change.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(null);
        // When flag is true, the status bar is drawn with dark icons for a light background. The
        // Boolean is unboxed here, so null throws.
        int lightStatusBar = flag.booleanValue() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.getDecorView().setSystemUiVisibility(
                lightStatusBar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE //4.1以上兼容
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }

    /**
     * 恢复窗口可获取焦点
     */
    public static void clearFocusNotAle(Window mWindow) {
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 设置窗口不可获取焦点
     */
    public static void focusNotAle(Window mWindow) {
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
