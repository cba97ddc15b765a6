package cn.ralneza.android.common.speedtest.bean

import java.util.UUID

/**
 * 速度测试任务
 * @property testUrl 测试下载文件的服务器地址
 * @property taskId 任务的唯一标识
 */
data class SpeedTestTask(
    val testUrl: String,
    var taskId: String = UUID.randomUUID().toString()
)
