/*
 * @Keep stops code shrinking from removing or renaming these fields.
 */
package com.jaltetro.lib.privacy.bean

import androidx.annotation.Keep

/**
 * 接口的通用返回体
 */
@Keep
class NetResponse<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null
}
