/*
 * Wraps a width and height along with their longer and shorter sides, so sizes can be compared
 * without regard to orientation.
 */
package com.jaltetro.nativeapp.feature.camera

import android.util.Size

class SmartSize(width: Int, height: Int) {
    // 存储尺寸信息
    var size = Size(width, height)
    // 长边
    var long: Int = Math.max(size.width, size.height)
    // 短边
    var short: Int = Math.min(size.width, size.height)

    override fun toString() = "SmartSize(${long}x${short})"

}
