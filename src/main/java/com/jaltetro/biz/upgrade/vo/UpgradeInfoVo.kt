/*
 * Upgrade description that is Parcelable, so it can be put into Intents or Bundles.
 */
package com.jaltetro.biz.upgrade.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so partial data still builds an instance. title and content are var
 * and can be changed after creation. showUpdateContentTitle defaults to true.
 */
@Parcelize
data class UpgradeInfoVo(
        //是否强更
        val forceUpdate:Boolean? = null,
        //汇编后完整包md5
        val channelPackageMd5:String? = null,
        //汇编后完整包下载地址
        val channelPackageUrl:String? = null,
        //补丁包md5
        val patchPackageMd5:String? = null,
        //补丁包下载地址
        val patchPackageUrl:String? = null,
        //版本名称
        val version:String? = null,
        //版本状态
        val versionCode:String? = null,
        //提醒类型
        val warnType:String? = null,
        //弹窗标题
        var title:String? = null,
        //更新内容
        var content:String? = null,
        //是否显示更新内容标题
        var showUpdateContentTitle: Boolean = true,
): Parcelable
