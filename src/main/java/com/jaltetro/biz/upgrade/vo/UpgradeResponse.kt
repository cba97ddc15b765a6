/*
 * Holds a status code with its message and optional upgrade info. isSuccess means a new version
 * exists, and isNothing means there is none.
 */
package com.jaltetro.biz.upgrade.vo

data class UpgradeResponse(
        val code:Int,
        val message:String,
        val upgradeInfo: UpgradeInfoVo? = null,
){
    fun isNothing(): Boolean {
        return code == UpgradeStatusEnum.UPGRADE_NOTHING
    }

    fun isSuccess():Boolean{
        return code == UpgradeStatusEnum.UPGRADE_NEW_VERSION
    }
}
