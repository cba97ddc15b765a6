/*
 * Relative request paths for the account feature, covering login, account binding and unbinding,
 * verification codes, linked accounts, logout and a few lookups. Each path begins with a slash and
 * has no scheme or host, so a caller must put a base URL in front of it, such as the one
 * getAggregationDomains returns. Most paths sit under /api/user-center. The phone-info,
 * national-code and gray-config paths do not. Version segments differ in case (V2, v2, v3) and
 * appear either at the end of the path or inside it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.api

//账号管理的网络请求地址
const val ACCOUNT_MANAGER = "/api/user-center/manage/credentialManageItems/V2"

//是否展示授权弹窗
const val NEED_SHOW_AUTH_DIALOG = "/api/user-center/tenant-authorizations"

//未登录时获取验证码
const val PHONE_VERIFY_CODE = "/api/user-center/code/sendCodeWithoutLogin/v3"

//获取当前用户的手机号信息
const val REQUEST_PHONE_INFO = "/api/v2/mobile/getCurrentUserMobileInfo"

//检查微信是否存在
const val WECHAT_CHECK = "/api/user-center/wechatApp/validWechat"

//获取小程序登录信息
const val MINI_PROGRAM_INFO = "/api/user-center/wechatMapp/getLoginMappInfo"

//一键绑定手机号
const val BIND_PHONE = "/api/user-center/manage/bindMobileOneclickWithLogin"
// 阿里一键登录绑定
const val BIND_PHONE_ALI = "/api/user-center/manage/bindMobileOneclickAliyunWithLogin"
//绑定手机号,其他登录方式
const val BIND_PHONE_OTHER = "/api/user-center/manage/bindMobileByVerifyCodeWithLogin"

//绑定微信，需要是已经登录的情况下
const val BIND_WECHAT = "/api/user-center/manage/bindWechatWithLogin"

//绑定微信，不需要登录情况
const val BIND_WECHAT_WITHOUT_LOGIN = "/api/user-center/manage/bindWechatWithoutLogin"

//微信登录
const val WECHAT_LOGIN = "/api/user-center/wechatApp/login"

//微信小程序登录
const val MINI_PROGRAM_LOGIN = "/api/user-center/wechatMapp/appLogin"

//更换手机号
const val CHANGE_PHONE = "/api/user-center/manage/changeMobile"

//通过token校验验证码是否有效
const val PHONE_VERIFY = "/api/user-center/code/verifyCodeByToken"

//通过token获取验证码
const val PHONE_VERIFY_CODE_BY_TOKEN = "/api/user-center/code/sendCodeByToken/v3"
//需要登录时获取验证码
const val PHONE_VERIFY_CODE_REQUIRE_LOGIN = "/api/user-center/code/sendCode/v3"


//阿里一键登录
const val PHONE_LOGIN_ALI = "/api/user-center/mobile/oneClickLoginAliyun"

//一键登录
const val ONE_KEY_LOGIN = "/api/user-center/mobile/oneClickLogin"

//绑定华为账号
const val HW_BIND = "/api/user-center/manage/bindHwWithLogin"

//华为登录
const val HW_LOGIN = "/api/user-center/hw/login"

//解绑账号
const val UNBIND_ACCOUNT = "/api/user-center/manage/unBind"

//获取用户的校验方式
const val USER_CHECK_WAY = "/api/user-center/user/getUserIdentifyValidWay"

//获取微信SDK签名
const val WECHAT_SDK_SIGNATURE = "/api/user-center/wechatApp/getSdkSignature"

//获取账号关联的用户信息
const val USER_LIST_RELATION = "/api/user-center/relation/listRelation"

//切换账号
const val SWITCH_ACCOUNT = "/api/user-center/relation/switchAccount"

//新增关联账号
const val ADD_ACCOUNT_RELATIVE = "/api/user-center/relation/addRelation"

//删除关联账号
const val REMOVE_ACCOUNT_RELATIVE = "/api/user-center/relation/delRelation"
/**
 * The logout path shares the manage prefix with the bind, unbind and change-phone paths.
 */
const val USER_LOGOUT = "/api/user-center/manage/logout"

//获取国家/地区码列表
const val NATIONAL_CODE = "/api/common/getNationalCodes"

//获取小程序灰度配置
const val MINNI_PROGRAM_GRAY = "/api/jaguar/gray/v2/getSystemCallGray"
