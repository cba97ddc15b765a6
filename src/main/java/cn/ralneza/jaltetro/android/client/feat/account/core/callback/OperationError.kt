/*
 * Describes a failed account operation by numeric code, message and log level, with predicates
 * that sort the companion's codes into the categories callers branch on. Each predicate is a
 * membership test against a fixed set of codes, and the sets overlap: CODE_WECHAT_RESULT_ERROR
 * (20100) counts as both a system error and a WeChat error. As a data class, two errors with the
 * same code, message and level compare equal.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.callback

import cn.ralneza.jaltetro.android.client.feat.account.core.log.LogLevel

/**
 * 操作失败
 */
data class OperationError(
    val code: Int,
    val message: String,
    val level: LogLevel = LogLevel.error()
) {

    fun isNetWorkError():Boolean{
        // Matches only 10200; a server error (10100) is not a network error here.
        return code in  arrayOf(CODE_NETWORK_ERROR)
    }

    fun isSystemError():Boolean{
        // True for 10000, 10001, 10002, 20100 and 20200; 20201 (ShanYan returned a failed result)
        // is not included.
        return code in arrayOf(CODE_UNKNOWN_ERROR, CODE_PARAM_ERROR, CODE_NOT_LOGIN,CODE_WECHAT_RESULT_ERROR,CODE_SHANYAN_RESULT_ERROR)
    }

    fun isNetworkServiceError():Boolean{
        // Matches only 10100, not CODE_SERVER_ERROR_KNOW (10101).
        return code in arrayOf(CODE_SERVER_ERROR)
    }

    fun isWechatError():Boolean{
        return code in arrayOf(CODE_WECHAT_RESULT_ERROR)
    }

    fun isTokenError():Boolean{
        // Covers 1001 through 1005, the same set that BaseResponse.isTokenError checks on status
        // or subCode.
        return code in arrayOf(TOKEN_OLD,TOKEN_ERROR,TOKEN_NOT_FOUND,TOKEN_TYPE_ERROR,TOKEN_KICKED)
    }

    fun isSwitchAccount():Boolean{
        // Only 400001 signals the switch-account case.
        return code == CODE_SWITCH_USER_TOKEN_OLD
    }

    fun isForceBindPhone(): Boolean{
        // Tests the WeChat-login code 300001, a WeChat login that must still bind a phone number.
        return code in  arrayOf(CODE_WECHAT_LOGIN_LIB_TOKEN)
    }

    fun isForceBindWechat():Boolean{
        // Tests the phone-login code 300002, a phone login that must still bind WeChat.
        return code in  arrayOf(CODE_PHONE_LOGIN_LIB_TOKEN)
    }

    /**
     * 华为授权结果异常
     */
    fun isHwAuthError(): Boolean{
        return code == CODE_HW_RESULT_ERROR
    }



    /**
     * Codes group by range: 1001–1005 token, 10000–10200 generic and network, 201xx WeChat, 202xx
     * ShanYan, 203xx Ali number check, 204xx Huawei, 30001 business, 30000x forced binding, and
     * 40000x switch-account and business result.
     */
    companion object{
        /**
         * 未知异常
         */
        const val CODE_UNKNOWN_ERROR = 10000

        /**
         * 参数错误
         */
        const val CODE_PARAM_ERROR = 10001

        /**
         * 尚未登录
         */
        const val CODE_NOT_LOGIN = 10002

        /**
         * 网络错误
         */
        const val CODE_NETWORK_ERROR = 10200

        /**
         * 服务端有错误
         */
        const val CODE_SERVER_ERROR = 10100

        /**
         * 服务端有错误，不知道啥情况
         */
        const val CODE_SERVER_ERROR_KNOW = 10101

        /**
         * 老token
         */
        const val TOKEN_OLD = 1001

        /**
         * token错误
         */
        const val TOKEN_ERROR = 1002

        /**
         * token不存在
         */
        const val TOKEN_NOT_FOUND = 1003

        /**
         * token类型错误
         */
        const val TOKEN_TYPE_ERROR = 1004

        /**
         * token已失效，被踢下线
         *
         */
        const val TOKEN_KICKED = 1005
        //========================场景错误码========================

        /**
         * 业务错误
         */
        const val BIZ_ERROR = 30001

        /**
         * 商业化结果失败
         */
        const val CODE_BUSINESS_FAILED = 400002

        /**
         * 需强制绑定微信
         */
        const val CODE_PHONE_LOGIN_LIB_TOKEN = 300002

        /**
         * 需强制绑定手机号
         */
        const val CODE_WECHAT_LOGIN_LIB_TOKEN = 300001

        //========================微信错误码========================

        /**
         * 微信返回有问题
         */
        const val CODE_WECHAT_RESULT_ERROR = 20100

        /**
         * 微信未安装
         */
        const val CODE_WECHAT_NOT_INSTALL_ERROR = 20101

        /**
         * 微信二维授权流程未领取到二维码
         */
        const val CODE_WECHAT_NULL_QRCODE_ERROR = 20102

        /**
         * 微信二维码授权结果失败
         */
        const val CODE_WECHAT_QRCODE_AUTHORIZE_FAIL = 20103

        /**
         * 微信二维码超时
         */
        const val CODE_WECHAT_QRCODE_TIME_OUT = 20104

        /**
         * 切账号异常
         */
        const val CODE_SWITCH_USER_TOKEN_OLD = 400001

        //========================一键登录错误码========================

        /**
         * 闪验返回值错误
         */
        const val CODE_SHANYAN_RESULT_ERROR = 20200

        /**
         * 闪验返回了结果，但是失败了
         */
        const val CODE_SHANYAN_RESULT_FAILED = 20201

        //========================阿里号码校验错误码========================

        /**
         * 校验token失败
         */
        const val CODE_ALI_TOKEN_FAILED = 20301

        /**
         * 校验环境失败
         */
        const val CODE_ALI_CHECK_ENV_FAILED = 20302

        //=================华为错误码=============================
        /**
         * 华为授权异常
         */
        const val CODE_HW_RESULT_ERROR = 20400

        /**
         * 华为授权环境失败
         */
        const val CODE_HW_AUTHORIZE_ENV_FAIL = 20401

        /**
         * 华为HMS未安装
         */
        const val CODE_HW_HMS_NOT_INSTALL = 20402

        /**
         * 华为用户取消了
         */
        const val CODE_HW_AUTHORIZE_CANCEL = 20403
    }
}
