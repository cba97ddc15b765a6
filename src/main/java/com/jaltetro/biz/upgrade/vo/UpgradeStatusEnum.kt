/*
 * Source-retained annotation whose companion holds the status codes that UpgradeResponse.code is
 * compared against. It is not kept in compiled class files.
 */
package com.jaltetro.biz.upgrade.vo

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class UpgradeStatusEnum  {
    companion object  {
        const val UPGRADE_NEW_VERSION = 200
        const val UPGRADE_NOTHING = 300
        const val UPGRADE_FAIL = 400
    }
}
