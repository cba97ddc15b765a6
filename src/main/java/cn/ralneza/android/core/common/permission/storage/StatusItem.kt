/*
 * Holds one permission status as an Int, defaulting to Denied's value, so it can round-trip
 * through JSON.
 */
package cn.ralneza.android.core.common.permission.storage

import androidx.annotation.Keep

import cn.ralneza.android.core.common.permission.define.Status

@Keep
internal class StatusItem(val status: Int = Status.Denied.value)
