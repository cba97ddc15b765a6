/*
 * Holds one agreement record with a numeric id, a version key and a version number.
 */
package com.jaltetro.lib.privacy.bean

import androidx.annotation.Keep

@Keep
internal class PrivacyAgreeBean {
    /**
     * 隐私协议ID
     */
    var id: Long = 0

    /**
     * 隐私协议对应的版本号KEY
     */
    var agreementKey = ""

    /**
     * 隐私协议版本号
     */
    var agreementVersion = 0

    /**
     * Equality and hashCode ignore id, so beans with ids 1 and 2 but the same key "k" and version
     * 3 are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrivacyAgreeBean

        if (agreementKey != other.agreementKey) return false
        if (agreementVersion != other.agreementVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = agreementKey.hashCode()
        result = 31 * result + agreementVersion
        return result
    }

}
