/*
 * Base for the account screens. onCreate registers the page with ResultNotify and
 * AccountActivityManger, applies the configured theme and edge-to-edge window settings, then
 * builds the UI through createUIProvider, setContentView and the subclass's initView. Subclasses
 * opt in or out of each step through the open Boolean hooks. A back press reports a cancel result
 * built by createCancelAccountResultCode to ResultNotify, and pageLifeDestroy is how the page gets
 * finished from outside. A change of orientation re-inflates the layout and reruns initView, and
 * onDestroy unregisters the page from both registries.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.base

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import cn.ralneza.jaltetro.android.client.feat.account.WindowCutoutHelper
import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.AccountActivityManger
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.IPageLife
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.screen.ScreenOrientationUtils
import cn.ralneza.jaltetro.android.client.feat.account.util.ProgressUtils

abstract class BaseActivity<UI : UIProvider> : AppCompatActivity(), IPageLife {

    /**
     * Created in onCreate only when needPageSensor returns true, so every use goes through a safe
     * call. Any class can read it, but only subclasses can set it.
     */
    var pageSensor: PageSensor? = null
        protected set

    abstract fun getPageName(): String

    abstract fun needPageSensor(): Boolean

    abstract fun createUIProvider(): UI

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiProvider: UI

    protected open fun suitOrientation(): Boolean {
        return true
    }

    /**
     * A non-null value is applied as requestedOrientation and takes priority over suitOrientation.
     */
    open fun getOrientation(): Int? {
        return null
    }

    open fun addPage2ResultNotify(): Boolean {
        return true
    }

    open fun addToAccountActivityManger(): Boolean {
        return true
    }

    /**
     * Default result reported when the page is left by a back press: the current flow, no
     * credential or operation type, and a Cancel status. Override this to report something else.
     */
    open fun createCancelAccountResultCode(): AccountResultCode {
        return AccountResultCode(
            AccountManager.me.currentMyFlow,
            CredentialType.NoOne,
            OperateType.NoOne,
            Status.Cancel
        )
    }

    protected fun isLightStatusBar(): Boolean {
        return true
    }

    protected fun isLightNavigationBar(): Boolean {
        return true
    }

    private fun tryNotifyCancel() {
        ResultNotify.getInstance().pageDestroy(this, createCancelAccountResultCode())
    }

    open fun openBackFinish(): Boolean {
        return true
    }


    /**
     * When the page is not registered with ResultNotify, the default back handling runs. Otherwise
     * super is not called. The page either reports a cancel and does not finish here, or, when
     * neither canQuiteBySelf nor openBackFinish allows leaving, finishes every tracked activity
     * and kills the process.
     */
    override fun onBackPressed() {
        if (!addPage2ResultNotify()) {
            super.onBackPressed()
        } else {
            if (ResultNotify.getInstance().canQuiteBySelf(this) || openBackFinish()) {
                pageSensor?.elementClick("关闭")
                tryNotifyCancel()
            } else {
                ActivityLifeCycleListener.finishAll()
                ProgressUtils.killProgress()
                AccountLogger.i(":杀掉进程", "")
            }
        }
    }

    override fun pageLifeDestroy() {
        finish()
    }

    /**
     * h chooses between a transparent status bar with drawn bar backgrounds and a translucent
     * status bar; see withWindow.
     */
    private fun applyTheme(activity: AppCompatActivity, h: Boolean = true) {
        withWindow(activity, h)
        // The light navigation bar flag is only applied from API 26, so older versions keep the
        // system default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isLightNavigationBar()) {
                activity.window.navigationBarColor = Color.WHITE
                activity.window.decorView.systemUiVisibility =
                    activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                activity.window.decorView.systemUiVisibility =
                    activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        val contentView = activity.window.findViewById<View>(android.R.id.content)
        // The display cutout mode is only set from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.apply {
                val attr = attributes
                WindowCutoutHelper.setLayoutInDisplayCutoutMode(attr, 1)
                setAttributes(attr)
            }
        }
        // Turned off so the content can extend under the system bars that withWindow lays it out
        // behind.
        setFitsSystemWindows(contentView, false)
    }

    /**
     * A DrawerLayout is skipped and its first child gets the setting instead. Other view groups
     * also get clipToPadding set to true. A null view, such as the missing child of an empty
     * DrawerLayout, is ignored.
     */
    private fun setFitsSystemWindows(view: View?, z: Boolean) {
        if (view == null) {
            return
        }
        if (view is ViewGroup) {
            if (view is DrawerLayout) {
                setFitsSystemWindows(view.getChildAt(0), z)
            } else {
                view.fitsSystemWindows = z
                view.clipToPadding = true
            }
        } else {
            view.fitsSystemWindows = z
        }
    }


    private fun withWindow(activity: AppCompatActivity, h: Boolean) {
        activity.window.apply {
            // The light status bar flag is added to or cleared from the decor view's current
            // flags, so any other flags already set are kept.
            var systemUiVisibility = if (isLightStatusBar()) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (h) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            } else {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // Added in both branches, so the layout always extends under the status bar.
            systemUiVisibility =
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = systemUiVisibility
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration.orientation is never -1 and onCreate does not set oldOrientation, so the
        // first call always reloads the layout, even if the orientation is unchanged.
        if (oldOrientation != newConfig.orientation) {
            oldOrientation = newConfig.orientation
            // Re-inflating replaces every view, so insets are requested again and initView runs
            // with null state to look the views up anew.
            this.setContentView(uiProvider.layoutId)
            window.findViewById<View>(android.R.id.content).requestApplyInsets()
            initView(null)
        }
    }

    private var oldOrientation: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        AccountLogger.i(":创建控制器", javaClass.simpleName)
        if (addPage2ResultNotify()) {
            ResultNotify.getInstance().pageCreate(this)
        }
        if (addToAccountActivityManger()) {
            AccountActivityManger.addActivity(this)
        }
        AccountManager.me.accountUiConfig.apply {
            // A style of -1 selects the SDK default theme. setTheme must run before super.onCreate
            // to apply to this activity.
            setTheme(if (style == -1) R.style.Theme_AccountSDK else style)
        }
        // Window flags are set before super.onCreate and before any content view exists.
        applyTheme(this)
        super.onCreate(savedInstanceState)
        if (needPageSensor()) {
            pageSensor = PageSensor(getPageName(), AccountManager.me.sensorCallback)
        }
        pageSensor?.appViewScreen()
        // The provider must exist before setContentView, which needs its layoutId, and before
        // initView, where subclasses read their views.
        uiProvider = createUIProvider()
        setContentView(uiProvider.layoutId)
        initView(savedInstanceState)
        getOrientation()?.let {
            requestedOrientation = it
        } ?: kotlin.run {
            if (suitOrientation()) {
                ScreenOrientationUtils.initOrientation(this)
            }
        }
    }

    /**
     * Called from onCreate with the saved state and again with null after each orientation change,
     * so it must cope with running more than once.
     */
    abstract fun initView(savedInstanceState: Bundle?)
    /**
     * Removal from ResultNotify and AccountActivityManger is attempted whether or not the opt-in
     * hooks added the page.
     */
    override fun onDestroy() {
        AccountLogger.i(":销毁控制器", javaClass.simpleName)
        super.onDestroy()
        ResultNotify.getInstance().checkPageRemove(this)
        AccountActivityManger.removeActivity(this)
    }

    // Masks the characters at positions 3 to 5 with '*'
    protected fun String.phoneShadow(): String {
        val chars = this.toCharArray()
        // Example: "13812345678" gives "138***45678", "12345" gives "123**", and a string of three
        // characters or fewer comes back unchanged.
        for (i in chars.indices) {
            if (i in 3..5) {
                chars[i] = '*'
            }
        }
        return String(chars)
    }

}
