/*
 * Runs the queued permission requests from JoJoPermissionManager.toRequest one at a time, on a
 * mostly empty screen. For each entry, JoJoPermission.status picks the step. A granted entry is
 * skipped. A limited entry gets an in-app agree dialog. A denied entry first gets an explanation
 * dialog and then a system request. The system request runs outside this activity, so its outcome
 * is stored in systemPermissionResult by callbacks and read by checkResult on the next onResume.
 * The flow ends through finishAndCallback: true when the queue empties, false on any refusal or
 * error.
 */
package cn.ralneza.android.core.common.permission.manager.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.ralneza.android.core.common.permission.JoJoPermission
import cn.ralneza.android.core.common.permission.bean.PermissionItem
import cn.ralneza.android.core.common.permission.define.Status
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc
import cn.ralneza.android.core.common.permission.manager.ui.constant.PermissionDisplayParser
import cn.ralneza.android.core.common.permission.manager.ui.dialog.BaseDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import statusbar.StatusBarUtils

class PermissionRequestActivity : AppCompatActivity() {

    private lateinit var desc: PermissionDesc
    private lateinit var background: View
    private lateinit var container: View

    /**
     * Filled once from JoJoPermissionManager.toRequest on the first checkResult. takeAction then
     * removes entries from the front.
     */
    private val permissionsToRequest = ArrayList<PermissionDesc>()
    /**
     * True between onPause and onResume. Background taps are ignored while it is set.
     */
    private var inPause = false
    private var descDialog: BaseDialog? = null
    private var showDetailRunnable: Runnable? = null
    /**
     * Written by the request callbacks and by checkResult, and read on every onResume. Its values
     * are the RESULT_ constants in the companion.
     */
    private var systemPermissionResult = RESULT_NOT_START

    /**
     * RESULT_IN_PROGRESS matches no branch, so a resume while a dialog is open changes nothing.
     */
    private fun checkResult() {
        when (systemPermissionResult) {
            RESULT_NOT_START -> {
                // 首次检查
                systemPermissionResult = RESULT_IN_PROGRESS
                permissionsToRequest.addAll(JoJoPermissionManager.toRequest)
                takeAction()
            }
            // The request has started but no status has arrived yet. The state is set to
            // RESULT_ERROR, and the check runs again after 500 ms. If the status callback sets
            // DENIED or GRANTED in that time, that branch runs instead. Otherwise the second pass
            // ends the flow with an error.
            RESULT_NOT_RESULT -> {
                // 尚未返回结果，延迟后再次检查
                systemPermissionResult = RESULT_ERROR
                container.postDelayed({
                    checkResult()
                }, 500)
            }
            RESULT_DENIED -> showGoSystemSettingDialog()
            RESULT_GRANTED -> {
                systemPermissionResult = RESULT_IN_PROGRESS
                takeAction()
            }
            RESULT_ERROR -> finishWithError()
        }
    }

    /**
     * The first callback marks the request as started. The second one maps the status: only
     * Status.Denied counts as a refusal, and every other status is treated as granted.
     */
    private fun requestSystemPermission() {
        JoJoPermission.request(
            PermissionItem(desc.permission, desc.key),
            {
                systemPermissionResult = RESULT_NOT_RESULT
            },
            { status ->
                systemPermissionResult = if (status == Status.Denied)
                    RESULT_DENIED
                else RESULT_GRANTED
            }
        )
    }

    private fun finishWithError() {
        hideDescDialog()
        finishAndCallback(false)
    }

    private fun finishAndCallback(result: Boolean) {
        // The manager hears the result before the activity finishes.
        JoJoPermissionManager.onPermissionRequestResult(result)
        finish()
    }

    internal fun hideDescDialog() {
        descDialog?.dismiss()
        descDialog = null
    }

    /**
     * Stores the user's in-app choice first. The next step is posted to the container so that it
     * runs after the current dialog callback returns. Refusing ends the whole flow with false, and
     * any remaining entries are never asked.
     */
    internal fun onPermissionResponse(allow: Boolean) {
        JoJoPermission.setPermission(PermissionItem(desc.permission, desc.key), allow)
        container.post {
            if (allow)
                takeAction()
            else {
                finishAndCallback(false)
            }
        }
    }

    private fun openAppSetting() {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val packageName = Utils.getApp().packageName
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivity(intent)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Used for Status.Limited. The answer goes only to onPermissionResponse, and no system request
     * is made.
     */
    private fun requestPermission() {
        val title =
            String.format(getString(R.string.permission_request_title), PermissionDisplayParser.getDisplayName(desc.permission, this))
        BaseDialog.show(
            this,
            BaseDialog.DisplayContent(
                title,
                getString(desc.description),
                getString(R.string.permission_request_disagree),
                getString(R.string.permission_request_agree)
            ),
            { result ->
                onPermissionResponse(result)
            }
        )
    }

    /**
     * Closes any open explanation dialog before storing the new one. After the callback runs, the
     * field is cleared again, so a later hideDescDialog does nothing.
     */
    private fun showDescDialog(desc: PermissionDesc, callback: (Boolean) -> Unit) {
        hideDescDialog()
        descDialog = BaseDialog.show(
            this,
            BaseDialog.DisplayContent(
                getString(R.string.permission_overview_activity_title),
                getString(desc.description),
                getString(R.string.permission_go_system_setting_not),
                getString(R.string.permission_go_system_setting_ok)
            ),
            {
                callback(it)
                hideDescDialog()
            }
        )
    }

    /**
     * Shown when the system request was denied. Whether or not the user opens settings, the flow
     * ends with false.
     */
    private fun showGoSystemSettingDialog() {
        BaseDialog.show(
            this,
            BaseDialog.DisplayContent(
                String.format(
                    getString(R.string.permission_go_system_setting_title),
                    PermissionDisplayParser.getDisplayName(desc.permission, this)
                ),
                PermissionDisplayParser.getSettingDesc(desc.permission, this),
                getString(R.string.permission_go_system_setting_not),
                getString(R.string.permission_go_system_setting_go)
            ),
            { result ->
                if (result)
                    openAppSetting()
                finishAndCallback(false)
            }
        )
    }

    /**
     * Example: the queue holds A (Granted) and B (Limited). A is removed and skipped by recursion,
     * and B gets the in-app dialog. If the user agrees, the posted takeAction finds the queue
     * empty and calls finishAndCallback(true).
     */
    private fun takeAction() {
        permissionsToRequest.removeFirstOrNull()?.run {
            desc = this
            val status = JoJoPermission.status(PermissionItem(desc.permission, desc.key))
            // For any status other than these three, no step is started and no result is sent.
            when (status) {
                Status.Granted -> takeAction()  //已允许，直接进入下一项
                Status.Limited -> requestPermission()      // 在应用内询问用户是否允许
                Status.Denied -> tryToRequestPermission() // 说明用途后再请求系统权限
                else -> {}
            }
        } ?: run {
            finishAndCallback(true)
        }
    }

    /**
     * Declining the explanation records RESULT_DENIED and ends the flow with false, without asking
     * the system.
     */
    private fun tryToRequestPermission() {
        showDescDialog(desc) { result ->
            if (result)
                requestSystemPermission()
            else {
                systemPermissionResult = RESULT_DENIED
                finishAndCallback(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_request)
        //设置状态栏透明底黑字
        StatusBarUtils.setColor(this, Color.TRANSPARENT)
        StatusBarUtils.setLightMode(this, true)
        background = findViewById(R.id.background)
        container = findViewById(R.id.container)
        // Tapping outside the content ends the flow with an error. This happens only while the
        // activity is in the foreground.
        background.setOnClickListener {
            if (!inPause)
                finishWithError()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends false on every destroy, so a launch that is closed without going through
        // finishAndCallback still reports a result.
        JoJoPermissionManager.onPermissionRequestResult(false)
    }

    override fun onPause() {
        super.onPause()
        inPause = true
    }

    override fun onResume() {
        super.onResume()
        inPause = false
        // The first resume starts the queue. Later resumes, after a system dialog or the settings
        // page, read the stored outcome.
        checkResult()
    }

    companion object {

        /**
         * NOT_START, IN_PROGRESS and ERROR are negative, and the outcome codes are 0, 1 and 2.
         */
        private const val RESULT_NOT_START = -1 // 未开始
        private const val RESULT_IN_PROGRESS = -2 // 进行中
        private const val RESULT_NOT_RESULT = 0   // 未返回值
        private const val RESULT_DENIED = 1     // 拒绝
        private const val RESULT_GRANTED = 2    // 允许
        private const val RESULT_ERROR = -1000  // 异常结束

        /**
         * When there is no top activity to start from, false is reported at once and nothing is
         * launched.
         */
        fun requestPermission() {
            val activity = ActivityUtils.getTopActivity() ?: run {
                JoJoPermissionManager.onPermissionRequestResult(false)
                return
            }
            activity.startActivity(Intent(activity, PermissionRequestActivity::class.java))
        }
    }
}
