package cn.ralneza.jaltetro.android.base.uploader.bean

/**
 * 截图文件 特有的字段
 */
data class ScreenshotFileInfo(
    val lessonKey: String? = "",
    val stepType: Int? = 0,
    val questionKey: String? = "",
    var parentQuestionKey: String? = null,
    // 非积木型为题目id 积木型为步骤id
    val questionId: Int? = 0,
    // 非积木型为 -1 积木型为 具体的题目id
    val subQuestionId: Int? = -1,
    // -1 不是对错类型|0 错题|1 对题| 2 板书
    val isCorrect: Int? = 0,
    // 选择题答案
    val options: String? = "",
    val answers: String? = "",
    val extra: String? = "",
    val courseKey: String? = "",
    val testKey: String? = "",
    val fileKey: String? = null, // 直传
    // 业务类型 1 课上 2模考 3 测评
    val businessType: Int = BUSINESS_TYPE_STEP

) {
    /**
     * Codes for businessType, which defaults to BUSINESS_TYPE_STEP when no value is passed.
     */
    companion object {
        const val BUSINESS_TYPE_STEP: Int = 1
        /**
         * The businessType note also lists 3 for assessment, which has no constant here.
         */
        const val BUSINESS_TYPE_TEST: Int = 2
    }
}
