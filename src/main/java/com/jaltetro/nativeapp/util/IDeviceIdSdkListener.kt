/*
 * Callback that DeviceIdSdk calls once the device id lookup has completed.
 */
package com.jaltetro.nativeapp.util

interface IDeviceIdSdkListener {
    fun onReady()
}
