/*
 * Shows the list of permissions in OverviewListAdapter. Tapping one opens PermissionManageActivity
 * for that permission. The screen also links to the system's app-details settings page. It hands
 * the privacy text view to an optional callback on JoJoPermissionManager. It shows a tips view
 * only when JoJoPermission.authorized() is not empty.
 */
package cn.ralneza.android.core.common.permission.manager.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.android.core.common.navigationbar.JoJoNavigationBar
import cn.ralneza.android.core.common.permission.JoJoPermission
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.ui.adapter.OverviewListAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import statusbar.StatusBarUtils

class PermissionOverviewActivity : AppCompatActivity(), OverviewListAdapter.OnItemClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_overview)
        //设置状态栏白底黑字
        StatusBarUtils.setColor(this, Color.WHITE)
        StatusBarUtils.setLightMode(this, true)
        findViewById<RecyclerView>(R.id.permission_list).apply {
            layoutManager = LinearLayoutManager(this@PermissionOverviewActivity)
            // The activity itself is the adapter's click listener, so taps arrive in onItemClick.
            adapter = OverviewListAdapter(this@PermissionOverviewActivity)
        }

        findViewById<JoJoNavigationBar>(R.id.navigation_bar)?.apply {
            setOnButtonClickListener(object : JoJoNavigationBar.OnButtonClickListener {
                override fun onButtonClicked(id: String, value: Any?) {
                    if (id == "navigation_back")
                        onBackPressed()
                }
            })
        }

        findViewById<TextView>(R.id.to_system_setting).setOnClickListener {
            openAppSetting()
        }

        findViewById<TextView>(R.id.user_privacy).apply {
            // When policyStringCallback is null, the text view keeps whatever the layout gives it.
            JoJoPermissionManager.policyStringCallback?.invoke(this)
        }

        // INVISIBLE is used instead of GONE, so the tips keep their space in the layout even when
        // hidden.
        findViewById<View>(R.id.tips_desc).visibility =
            if (JoJoPermission.authorized().isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Builds an app-details settings intent for this app's own package using a "package:" URI. Any
     * exception thrown while starting it is swallowed, and the screen stays open.
     */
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

    override fun onItemClick(permission: Permission) {
        PermissionManageActivity.startWith(this, permission)
    }

    companion object {
        /**
         * Starts the screen from whatever ActivityUtils reports as the top activity rather than
         * from a passed-in context.
         */
        fun show() {
            // When ActivityUtils.getTopActivity() returns null, nothing is opened.
            ActivityUtils.getTopActivity()?.run {
                startActivity(Intent(this, PermissionOverviewActivity::class.java))
            }
        }
    }
}
