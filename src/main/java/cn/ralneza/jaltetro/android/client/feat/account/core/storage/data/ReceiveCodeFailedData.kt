package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

/**
 * 接收验证码失败数据容器
 *
 * @param validWay 验证方式
 */
class ReceiveCodeFailedData(
    var validWay: String = ""
)
