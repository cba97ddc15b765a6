package com.jaltetro.lib.filecheck.bean

/**
 * CDN 文件校验
 */
data class CdnConfigBean(val data: MutableList<CdnCheckConfigBean>?)
