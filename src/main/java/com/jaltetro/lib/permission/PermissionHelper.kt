/*
 * Requests runtime permissions through PermissionUtils and shows a HintPopupWindow with a title
 * and description chosen by the caller. The call order is permission(), then setTitle and setDesc,
 * then request(). Shared companion state limits the same permission set to one request per 2
 * seconds and holds the current popup. Permissions already held are reported at once. Otherwise
 * the hint shows first and the system request follows one second later.
 */
package com.jaltetro.lib.permission

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.PermissionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import java.util.Arrays

class PermissionHelper(
    val permission: Array<String>
) {

    companion object {
        private val scope = MainScope()

        /**
         * -1 means no request has been counted yet, so the next request passes the throttle.
         */
        private var lastRequestTime = -1L

        /**
         * A permission counts as held only if checkSelfPermission does not deny it. If it maps to
         * an AppOps operation, noteProxyOp must also return MODE_ALLOWED. An empty array counts as
         * all held.
         */
        private fun hasPermission(
            context: Context,
            permissions: Array<String>
        ): Boolean {
            for (per in permissions) {
                if (ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_DENIED) {
                    return false
                } else {
                    val op: String? = AppOpsManagerCompat.permissionToOp(per)
                    if (!TextUtils.isEmpty(op)) {
                        //同时校验AppOps是否允许该操作
                        val result = AppOpsManagerCompat.noteProxyOp(context, op!!, context.packageName)
                        if (result != AppOpsManagerCompat.MODE_ALLOWED) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        private fun shouldShowRequestPermissionRationale(
            activity: FragmentActivity,
            permissions: Array<String>
        ): Boolean {
            for (per in permissions) {
                if (!activity.shouldShowRequestPermissionRationale(per)) {
                    return false
                }
            }
            return true
        }

        //上次申请的权限，用以判断是否为相同权限多次申请（小于2s不再申请）
        private var lastPermission: String? = null

        /**
         * Sets are compared by their Arrays.toString text, so order matters. Asking for [CAMERA]
         * twice keeps the throttle. Switching to [RECORD_AUDIO] resets it to -1, which allows an
         * immediate request.
         */
        fun permission(permission: Array<String>): PermissionHelper {
            val permissionText = Arrays.toString(permission)
            if (lastPermission == null || lastPermission != permissionText) {
                lastRequestTime = -1L
                lastPermission = permissionText
            }
            return PermissionHelper(permission)
        }

        /**
         * The popup from the latest request, shared by all instances. It is cleared when it is
         * dismissed or when its activity is destroyed.
         */
        internal var pop: HintPopupWindow? = null

        fun dismissPop() {
            pop?.dismiss()
        }
    }

    private var title: String = ""
    private var desc: String = ""

    fun setTitle(title: String): PermissionHelper {
        this.title = title
        return this
    }

    fun setDesc(desc: String): PermissionHelper {
        this.desc = desc
        return this
    }

    fun request(activity: FragmentActivity, callback: PermissionUtils.SimpleCallback) {
        //为了限制高频请求的次数,权限申请的间隔不能小于2s
        kotlin.run {
            val current = System.currentTimeMillis()
            // Example: lastRequestTime 10000 and current 11500 give 1500 < 2000. The call then
            // returns without invoking either callback.
            if (current - lastRequestTime < 2000L && lastRequestTime != -1L) {
                Timber.i("请求太频繁，间隔为2s一次")
                return
            } else {
                lastRequestTime = System.currentTimeMillis()
            }
        }

        //逐个权限判断是否已经具有,如果都具有，直接返回
        if (hasPermission(activity, permission)) {
            Timber.i("权限已经授予")
            callback.onGranted()
            return
        }

        // The one-second delay lets the hint appear before the system dialog. The job is cancelled
        // when the activity is destroyed or when the popup is dismissed.
        val job = activity.lifecycleScope.launch(Dispatchers.IO) {
            delay(1000L)
            withContext(Dispatchers.Main) {
                // Once enabled, the next touch or back press closes the hint. After a grant the
                // hint is dismissed directly. After a denial it stays until the user closes it.
                pop?.updateFlag(true)
                PermissionUtils.permission(*permission)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onDenied() {
                            Timber.i("权限被拒绝")
                            callback.onDenied()
                        }

                        override fun onGranted() {
                            Timber.i("权限被授予")
                            pop?.dismiss()
                            callback.onGranted()
                        }
                    }).request()
            }
        }
        if (!activity.isFinishing && !activity.isDestroyed) {
            pop = HintPopupWindow(activity).apply {
                setOnDismissListener {
                    job.cancel()
                    // The identity check stops an older popup's dismissal from clearing a newer
                    // reference. pop is assigned only after this apply block, including show, has
                    // returned.
                    if (pop === this@apply) pop = null
                }
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY && pop === this@apply) pop = null
                })
                show(title, desc)
            }
        }
    }
}
