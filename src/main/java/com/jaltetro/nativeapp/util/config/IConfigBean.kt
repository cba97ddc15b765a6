/*
 * Default bodies let implementers override only the config accessors they need.
 */
package com.jaltetro.nativeapp.util.config

interface IConfigBean {
    fun setConfigAdId(id: String?, adName: String?, showTime: String?, adpCode: String?) {
    }

    fun getConfigAdId(): String? {
        return null
    }
}
