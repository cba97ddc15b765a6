/*
 * Keeps a process-wide registry of feature permission descriptions and drives per-feature
 * permission requests. register validates and records descriptions, then forwards them to
 * JoJoPermission, which isAuthorized and request query for each key and permission pair. request
 * stages ungranted descriptions in toRequest, parks its completion in requestFeatureCallback and
 * launches PermissionRequestActivity. onPermissionRequestResult clears both and delivers the
 * outcome, so only one request is outstanding at a time.
 */
package cn.ralneza.android.core.common.permission.manager

import android.widget.TextView

import cn.ralneza.android.core.common.permission.JoJoPermission
import cn.ralneza.android.core.common.permission.bean.PermissionItem
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.define.Status
import cn.ralneza.android.core.common.permission.manager.bean.PermissionConfig
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionOverviewActivity
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionRequestActivity

object  JoJoPermissionManager {

    internal var permissionConfigList = ArrayList<PermissionConfig>()

    /**
     * Holds the descriptions for the request in flight; it is filled just before
     * PermissionRequestActivity is launched and emptied when the result arrives.
     */
    internal val toRequest = arrayListOf<PermissionDesc>()

    // 需要注册后才能使用的feature
    private var featurePermissionList = arrayListOf<PermissionDesc>()

    internal var policyStringCallback: ((TextView) -> Unit)? = null
    private var requestFeatureCallback: ((Boolean) -> Unit)? = null

    fun register(descList: List<PermissionDesc>) {

        val all = featurePermissionList + descList

        // Duplicates are found by the key joined to the permission value, across existing and new
        // entries alike. For example, registering key "scan" with Camera twice adds "scanCamera"
        // to the set once, so unionAll has 1 entry against 2 in all and the call throws.
        val set = HashSet<String>()

        val unionAll = arrayListOf<PermissionDesc>()

        all.forEach {
            val element = set.add(it.key + it.permission.value)
            if (element) {
                unionAll.add(it)
            }
        }

        if (unionAll.size != all.size) {
            throw  RuntimeException("Duplicate feature Key and Permission")
        }

        // This is reached only after validation, so a call that throws leaves the registry
        // unchanged.
        this.featurePermissionList.addAll(descList)


        JoJoPermission.register(descList.map {
            PermissionItem(it.permission, it.key)
        })
    }

    internal fun getFeaturePermissions(permission: Permission): List<PermissionDesc> {
        val des = arrayListOf<PermissionDesc>()
        featurePermissionList.forEach {
            if (it.permission == permission) {
                des.add(it)
            }
        }
        return des
    }

    /**
     * 是否拥有某功能的权限（建议实时调用该方法获取当前权限结果，因为用户可能在系统设置里面对权限进行了修改）
     */
    fun isAuthorized(key: String, permission: Permission): Boolean {
        val status = JoJoPermission.status(
            PermissionItem(
                permission,
                key
            )
        )
        return status == Status.Granted
    }

    /**
     * 通过feature key请求权限，可一次性请求多个权限
     *
     * @param completion Returns true if all permissions are authorized, false otherwise
     */
    fun request(key: String, permissions: List<Permission>, completion: (Boolean) -> Unit) {

        val featureList = arrayListOf<PermissionDesc>()
        val authorizedList = arrayListOf<Permission>()

        val unregistered = arrayListOf<Permission>()
        // Each permission is resolved to its description for this key; the duplicate check in
        // register means at most one entry can match.
        permissions.map {
            Pair(it, findRegisteredFeature(key, it))
        }.forEach {
            val feature = it.second
            if (feature == null) {
                unregistered.add(it.first)
                return@forEach
            }

            val status = JoJoPermission.status(
                PermissionItem(
                    feature.permission,
                    feature.key
                )
            )
            if (status == Status.Granted) {
                authorizedList.add(it.first)
                return@forEach
            }
            featureList.add(feature)
        }

        // A single permission that is not registered under this key fails the whole call, even if
        // the others are granted, and nothing is requested.
        if (unregistered.isNotEmpty()) {
            completion(false)
            return
        }

        // A non-empty list means at least one registered permission is not yet granted. When it is
        // empty, which includes an empty permissions list, completion gets true right away.
        val isAuthorized = featureList.isNotEmpty()
        if (isAuthorized) {
            // If an earlier request is still waiting for its result, this one completes with false
            // instead of replacing the stored callback.
            if (requestFeatureCallback != null) {
                completion(false)
                return
            }
            toRequest.clear()
            toRequest.addAll(featureList)
            requestFeatureCallback = completion

            PermissionRequestActivity.requestPermission()
            return
        }
        completion(true)
        return
    }

    private fun findRegisteredFeature(key: String, forPermission: Permission): PermissionDesc? {
        return featurePermissionList.firstOrNull {
            it.key == key && it.permission == forPermission
        }
    }

    internal fun onPermissionRequestResult(hasPermission: Boolean) {
        // The callback is cleared before it runs, so a completion that calls request again is not
        // refused as pending.
        val callback = requestFeatureCallback
        requestFeatureCallback = null
        toRequest.clear()
        callback?.invoke(hasPermission)
    }

    /**
     * 权限提示文字描述
     */
    fun setPermissionConfig(configs: List<PermissionConfig>) {
        permissionConfigList.clear()
        permissionConfigList.addAll(configs)
    }

    /**
     * 展示Overview提供给用户可以选择所有权限
     */
    fun show() {
        PermissionOverviewActivity.show()
    }

    fun setPolicyString(callback: (TextView) -> Unit) {
        this.policyStringCallback = callback
    }
}
