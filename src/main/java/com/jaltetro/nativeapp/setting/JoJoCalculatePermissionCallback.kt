/*
 * Reports a permission request outcome as granted or denied.
 */
package com.jaltetro.nativeapp.setting

interface JoJoCalculatePermissionCallback {
    fun onGranted()

    fun onDenied()
}
