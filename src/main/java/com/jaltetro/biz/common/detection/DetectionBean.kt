/*
 * Holds one row of a network detection report: a display name, a mutable result message, an
 * address to probe, and a type code that chooses which check writes the message.
 */
package com.jaltetro.biz.common.detection

data class DetectionBean(val name: String?=null,
                         var message: String?=null,
                         val ipAddress: String?=null,
                         val type:Int=NET_TYPE_NORMAL) {
    companion object{
        //类型：IP 信息
        const val NAME_DNS_IP="IP 信息"
        //类型：Local DNS
        const val NAME_DNS_LOCAL="Local DNS"
        //普通的
        const val NET_TYPE_NORMAL=0
     //ping测试
        const val NET_TYPE_PING=1
     //网络检测
        const val NET_TYPE_NETWORK=2
     //下载耗时检测
        const val NET_TYPE_DOWNLOAD=3
     //线路质量检测
        const val NET_TYPE_GOOD_LINK=4
    }
}
