/*
 * Hosts a Cocos game screen and wires it to the native side. onCreate makes the window full-screen
 * and keeps the screen on. It also creates the SystemCallbackManager that GameWebViewHandler uses
 * and that setRequestedOrientation checks. It then registers the bridge APIs and callers, shows
 * the brand animation dialog and saves any push data from the launch intent. A later intent
 * dismisses that dialog and handles its push params at once. Back presses need two taps within
 * 2000 ms to exit.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaltetro.JoJoCalculate.R;
import com.jaltetro.biz.market.MarketManager;
import com.jaltetro.bridge.EggSwitchHandler;
import com.jaltetro.bridge.base.MediatorInterface;
import com.jaltetro.bridge.calculate.GameAccountHandlerProxy;
import com.jaltetro.bridge.core.CallerArgs;
import com.jaltetro.bridge.core.Hybrid;
import com.jaltetro.bridge.handle.CocosCreateHandler;
import com.jaltetro.bridge.webview.GameWebViewCaller;
import com.jaltetro.bridge.webview.GameWebViewHandler;
import com.jaltetro.bridge.wechat.GameWechatHandlerNew;
import com.jaltetro.lib.webview.utils.SystemCallbackManager;
import com.jaltetro.nativeapp.base.BaseDialogFragment;
import com.jaltetro.nativeapp.feature.launch.BrandAnimFragment;
import com.jaltetro.nativeapp.feature.login.account.AccountHelper;
import com.jaltetro.nativeapp.feature.push.NotifyPermission;
import com.jaltetro.nativeapp.feature.push.PushData;
import com.jaltetro.nativeapp.feature.push.PushHelper;
import com.jaltetro.nativeapp.util.ConfigPlatformHelper;
import com.jaltetro.nativeapp.util.ServiceWebPermissionUtils;
import com.sensorsdata.analytics.android.sdk.util.ToastUtil;

import kotlin.Unit;
import timber.log.Timber;

public class JoJoCalculateActivity extends AppActivity {

    /**
     * Wall-clock ms of the last exit toast; starting at 0 makes the first press always exceed
     * 2000.
     */
    private long lastPressClickTime = 0;
    /**
     * Set in onCreate, used to build GameWebViewHandler, and read on every setRequestedOrientation
     * call, so it must exist before orientation is requested.
     */
    private SystemCallbackManager mManager;

    /**
     * Only PARAMS is read here, and it is handed to PushHelper even when it is null.
     */
    private void dealPushIntent(Intent intent) {
        String params = intent.getStringExtra("PARAMS");
        Timber.e("触发Push消息处理  params:%s", params);
        PushHelper.dealPushEvent(params);
    }

    /**
     * 获取版本号(内部识别号)
     */
    public static int getVersionCode() {
        // Reads versionCode of the app's own package; any exception is printed and 0 is returned
        // instead.
        try {
            PackageManager manager = Utils.getApp().getPackageManager();
            PackageInfo info = manager.getPackageInfo(Utils.getApp().getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Transparent status bar and navigation bar colour, full-screen layout, with the bars hidden.
     */
    private void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.transparent)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public Resources getResources() {
        // Each call builds a new Configuration and a new configuration context, so the Resources
        // come from that context rather than the activity's own.
        Configuration configuration = new Configuration();
        return createConfigurationContext(configuration).getResources();
    }

    /**
     * Only a second press within 2000 ms of the last toast calls AppUtils.exitApp(). The first press always
     * shows the toast, since lastPressClickTime starts at 0.
     */
    @Override
    public void onBackPressed() {
        //点击后退按钮时toast提示再次点击退出
        if ((System.currentTimeMillis() - lastPressClickTime) > 2000) {
            ToastUtil.showShort(this, "再次点击退出口算APP");
            // Timestamp is taken after the toast; e.g. a toast at 10000 ms and a press at 11500 ms
            // gives 1500, not over 2000, so exitApp runs, while a press at 12500 ms shows the
            // toast again.
            lastPressClickTime = System.currentTimeMillis();
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.e("JoJoCalculateActivity onCreate");
        initStatusBar();
        // Must be created before GameWebViewHandler below receives it.
        mManager = new SystemCallbackManager(this);
        // Permission requests reaching the manager are passed to ServiceWebPermissionUtils.
        mManager.setPermissionCallback(ServiceWebPermissionUtils.INSTANCE::servicePermissionIntercept);
        if (this.getWindow() != null) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // When me() is null none of the four APIs is registered, but the rest of setup still runs.
        if (CocosCreateHandler.me() != null) {
            Hybrid hybrid = CocosCreateHandler.me().getHybrid();
            //注册微信API
            hybrid.registerApi(new GameWechatHandlerNew());
            //注册WebView的API
            hybrid.registerApi(new GameWebViewHandler(mManager));
            //注册账户的API
            hybrid.registerApi(new GameAccountHandlerProxy());
            //蛋切换桥接方法
            hybrid.registerApi(new EggSwitchHandler());

        }
        /*
        注册WebView从游戏到平台的方法
         */
        GameWebViewCaller.registerCaller("WebViewControllerDidDismiss", new CallerArgs(
                MediatorInterface.GameEngineType.eGameCocos,
                "com.jaltetro.JoJoCalculate",
                "WebViewModule",
                "WebViewControllerDidDismiss"));

        // Game-side method names are mapped to CallerArgs giving engine type, package, module and
        // method.
        GameWebViewCaller.registerCaller("HandleJavascriptMethod", new CallerArgs(
                MediatorInterface.GameEngineType.eGameCocos,
                "com.jaltetro.JoJoCalculate",
                "WebViewModule",
                "HandleJavascriptMethod"));

        // A LOGIN market event opens the login flow with argument 1.
        MarketManager.registerEvent("LOGIN", object -> AccountHelper.launchLogin(1));
        BaseDialogFragment fragment = BrandAnimFragment.newInstance();

        // The notification permission check waits until the brand dialog is dismissed; the Kotlin
        // function type requires returning Unit.
        fragment.setOnDismissListener(() -> {
            NotifyPermission.INSTANCE.checkAndRequestNotifyPermission(this);
            return Unit.INSTANCE;
        });
        // onNewIntent finds the dialog by this same tag.
        fragment.show(getSupportFragmentManager(), "BrandAnimFragment");
        //隐私政策配置
        ConfigPlatformHelper.getPrivacyVersionConfig();
        // 远程日志捞取配置
        ConfigPlatformHelper.getLogSalvageConfig();
        //第一次启动处理推送消息
        String path = getIntent().getStringExtra("PATH");
        String params = getIntent().getStringExtra("PARAMS");
        // Push data is stored only when both PATH and PARAMS are present, instead of being handled
        // at once as in onNewIntent.
        if (path != null && params != null) {
            PushHelper.putPushData(new PushData(path, params));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.e("JoJoCalculateActivity onNewIntent");
        BrandAnimFragment fragment = (BrandAnimFragment) getSupportFragmentManager().findFragmentByTag("BrandAnimFragment");
        // Null when the dialog was never added or has already been removed.
        if (fragment != null) {
            fragment.dismiss();
        }
        dealPushIntent(intent);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // An interceptor returning true swallows the request; otherwise the platform call
        // proceeds.
        if (mManager.getOrientationInterceptor() != null && mManager.getOrientationInterceptor().onInterceptor(requestedOrientation)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
