/*
 * Shows the settings screen for a single permission and lets the user switch it per feature. The
 * screen is started through startWith, which puts the permission's string value in the intent.
 * initData parses that value back, then fills the navigation bar title and the feature list. If
 * parsing fails, onCreate finishes the activity at once. Each switch in the list comes back
 * through onItemClick and is written straight to JoJoPermission.
 */
package cn.ralneza.android.core.common.permission.manager.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.ralneza.android.core.common.navigationbar.JoJoNavigationBar
import cn.ralneza.android.core.common.permission.JoJoPermission
import cn.ralneza.android.core.common.permission.bean.PermissionItem
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.android.core.common.permission.manager.R
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc
import cn.ralneza.android.core.common.permission.manager.ui.adapter.FeatureListAdapter
import cn.ralneza.android.core.common.permission.manager.ui.constant.PermissionDisplayParser
import statusbar.StatusBarUtils

class PermissionManageActivity : AppCompatActivity(), FeatureListAdapter.OnItemClickListener {

    private lateinit var permission: Permission

    /**
     * Returns false only when Permission.parse yields null for the extra. The permission field
     * must be assigned before any view setup below reads it.
     */
    private fun initData(): Boolean {
        Permission.parse(intent.getStringExtra(PERMISSION_KEY))?.let {
            permission = it
        } ?: run {
            return false
        }

        // The safe call skips the title and the back handling when the layout has no navigation
        // bar.
        findViewById<JoJoNavigationBar>(R.id.navigation_bar)?.apply {
            setTitle(
                String.format(
                    getString(R.string.permission_manage_activity_title),
                    PermissionDisplayParser.getDisplayName(permission, context)
                )
            )
            setOnButtonClickListener(object : JoJoNavigationBar.OnButtonClickListener {
                override fun onButtonClicked(id: String, value: Any?) {
                    // Only the "navigation_back" button id is handled; every other id is ignored.
                    if (id == "navigation_back")
                        onBackPressed()
                }
            })
        }

        findViewById<RecyclerView>(R.id.feature_list).apply {
            layoutManager = LinearLayoutManager(this@PermissionManageActivity)
            // The adapter gets the stored status items from JoJoPermission.items and the feature
            // descriptions from JoJoPermissionManager, both for the same permission.
            adapter = FeatureListAdapter(permission, this@PermissionManageActivity).apply {
                setFeaturesPermissionStatus(JoJoPermission.items(permission))
                setFeatures(JoJoPermissionManager.getFeaturePermissions(permission))
            }
        }

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_manage)
        //设置状态栏白底黑字
        StatusBarUtils.setColor(this, Color.WHITE)
        StatusBarUtils.setLightMode(this, true)

        if (!initData())
            finish()
    }

    /**
     * Uses the permission and key carried by the clicked desc, not the screen's permission field.
     * So the stored state changes as soon as the switch is toggled.
     */
    override fun onItemClick(desc: PermissionDesc, checked: Boolean) {
        val key = desc.key
        val permission = desc.permission
        JoJoPermission.setPermission(PermissionItem(permission, key), checked)
    }

    companion object {
        private const val PERMISSION_KEY = "permission_key"

        /**
         * Sends permission.value as a string extra, which initData turns back into a Permission
         * with Permission.parse.
         */
        fun startWith(context: Context, permission: Permission) {
            val intent = Intent(context, PermissionManageActivity::class.java).apply {
                putExtra(PERMISSION_KEY, permission.value)
            }
            context.startActivity(intent)
        }
    }

}
