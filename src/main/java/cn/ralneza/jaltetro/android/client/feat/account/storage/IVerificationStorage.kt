/*
 * Declares storage for human-check verification data: how many times a check was triggered, when
 * it was triggered, and from which URL, plus a way to clear it all.
 */
package cn.ralneza.jaltetro.android.client.feat.account.storage

interface IVerificationStorage {

    /**
     * 保存触发验证码次数
     */
    fun saveHumanCheckCount(count: Int)

    /**
     * 获取触发验证码次数
     */
    fun getHumanCheckCount(): Int

    /**
     * 保存触发认证时间
     */
    fun saveHumanCheckCountTime(time: Long)

    /**
     * 获取触发认证时间
     */
    fun getHumanCheckCountTime(time: Long): Long

    /**
     * 保存触发认证的url
     */
    fun saveHumanCheckUrl(url: String)

    /**
     * 获取触发认证的url
     */
    fun getHumanCheckUrl(): String

    /**
     * 清空缓存
     */
    fun clear()
}
