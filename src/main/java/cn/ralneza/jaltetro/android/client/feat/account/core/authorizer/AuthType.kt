/*
 * Names each account operation as a data-free singleton in a sealed hierarchy. The operations
 * cover login, bind, unbind, change, check, verification code, environment check, account
 * switching, logout and generic model requests. Callers pick an operation by passing one of these
 * objects and can branch on it with an exhaustive when. Each subtype has exactly one instance, so
 * equality and type checks agree. The companion factories return those same instances typed as the
 * specific subtype.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer

sealed class AuthType {

    // ---------------------- 微信登录部分 ----------------------

    /**
     * 微信一键登录
     */
    object WeChatLogin : AuthType()

    /**
     * 微信扫码登录
     */
    object WeChatQrLogin : AuthType()

    /**
     * Returned by shanyan(). It is a separate object from ShanYanEnvCheck, which differs in the
     * capital Y.
     */
    object Shanyan: AuthType()

    object ShanyanPhoneReq: AuthType()
    object ShanyanPhoneBind: AuthType()

    /**
     * No companion factory returns this object, so callers must name AuthType.ShanYanEnvCheck
     * directly.
     */
    object ShanYanEnvCheck:AuthType()

    /**
     * 手机绑定
     */
    object PhoneBind : AuthType()

    /**
     * 手机登录
     */
    object Phone : AuthType()

    /**
     * 手机登录获取验证码
     */
    object PhoneVerifyCode : AuthType()

    /**
     * 手机登录获取验证码 Require Login需要登录后才能获取
     */
    object PhoneVerifyCodeRequireLogin : AuthType()

    /**
     * 手机登录获取验证码 By Token
     */
    object PhoneVerifyCodeByToken : AuthType()

    /**
     * 国码
     */
    object NationalCode : AuthType()

    /**
     * 微信绑定
     */
    object WeChatBind : AuthType()

    /**
     * 微信绑定（未登录）
     */
    object WeChatBindWithNoLogin : AuthType()

    /**
     * 微信扫码绑定
     */
    object WeChatQrBind : AuthType()

    /**
     * 微信code查询去向
     */
    object WeChatQrCheck : AuthType()

    /**
     * 微信扫码绑定（未登录）
     */
    object WeChatQrBindWithNoLogin : AuthType()

    /**
     * 微信解绑
     */
    object WeChatUnbind : AuthType()

    object PhoneUnbind: AuthType()

    object AccountVerify: AuthType()

    object PhoneChange: AuthType()

    object WeChatChange: AuthType()

    object WeChatCheck: AuthType()

    object WeChatQrChange: AuthType()

    object PhoneInfo: AuthType()

    object AccountManager: AuthType()

    /**
     * Each of the four ALi operations has its own factory: aLiOneKeyLogin(), aLiOneKeyBind(),
     * aLiToken() and aLiEnvCheck().
     */
    object ALiOneKeyLogin: AuthType()

    object ALiOneKeyBind: AuthType()

    object ALiToken: AuthType()

    object ALiEnvCheck: AuthType()

    object UserCheckWay:AuthType()

    object MiniProgramInfo: AuthType()

    object MiniProgramLogin: AuthType()

    object MiniProgramGray: AuthType()

    /**
     * None of the four Hw objects has a companion factory. Callers must reference them directly.
     */
    object HwCheck:AuthType()
    object HwLogin:AuthType()
    object HwBind:AuthType()
    object HwUnBind:AuthType()

    /**
     * AccountSwitch and SwitchAccount are distinct objects, each with its own factory. A when
     * branch for one will not match the other.
     */
    object AccountSwitch:AuthType()

    object AddUserRelative:AuthType()
    object SwitchAccount:AuthType()//切换账号
    object RemoveAccountRelative:AuthType()//删除某个关系
    object UserLogout:AuthType()//退出登录
    /**
     * ModelGet and ModelPost carry no request data. Only the chosen object tells them apart.
     */
    object ModelGet:AuthType()
    object ModelPost:AuthType()

    /**
     * Each factory returns the singleton itself, so AuthType.phone() === AuthType.Phone is true.
     */
    companion object{
        fun weChat(): WeChatLogin = WeChatLogin

        fun weChatQrCode(): WeChatQrLogin = WeChatQrLogin

        fun shanyan(): Shanyan = Shanyan

        fun phoneBind(): PhoneBind = PhoneBind

        fun phone(): Phone = Phone

        fun phoneVerifyCode(): PhoneVerifyCode = PhoneVerifyCode

        fun shanyanPhoneReq(): ShanyanPhoneReq = ShanyanPhoneReq

        fun shanyanPhoneBind(): ShanyanPhoneBind = ShanyanPhoneBind

        fun nationalCode(): NationalCode = NationalCode

        fun weChatBind(): WeChatBind = WeChatBind

        fun weChatQrBind(): WeChatQrBind = WeChatQrBind

        fun weChatQrCheck(): WeChatQrCheck = WeChatQrCheck

        fun weChatUnbind(): WeChatUnbind = WeChatUnbind

        fun accountVerify(): AccountVerify = AccountVerify

        fun phoneUnbind(): PhoneUnbind = PhoneUnbind

        fun phoneChange(): PhoneChange = PhoneChange

        fun weChatChange(): WeChatChange = WeChatChange

        fun weChatCheck(): WeChatCheck = WeChatCheck

        fun weChatQrChange(): WeChatQrChange = WeChatQrChange

        fun phoneInfo():PhoneInfo = PhoneInfo

        fun accountManager():AccountManager = AccountManager

        fun aLiOneKeyLogin(): ALiOneKeyLogin = ALiOneKeyLogin

        fun aLiOneKeyBind(): ALiOneKeyBind = ALiOneKeyBind

        fun aLiToken():ALiToken = ALiToken

        fun aLiEnvCheck():ALiEnvCheck = ALiEnvCheck

        fun userCheckWay():UserCheckWay = UserCheckWay

        fun miniProgramInfo():MiniProgramInfo = MiniProgramInfo

        fun miniProgramLogin():MiniProgramLogin = MiniProgramLogin

        fun miniProgramGray():MiniProgramGray = MiniProgramGray

        fun accountSwitch():AccountSwitch = AccountSwitch

        fun addUserRelative():AddUserRelative = AddUserRelative

        fun switchAccount():SwitchAccount = SwitchAccount

        fun removeAccountRelative():RemoveAccountRelative = RemoveAccountRelative

        fun userLogout(): UserLogout = UserLogout

        fun modelGet(): ModelGet = ModelGet

        fun modelPost(): ModelPost = ModelPost
    }
}
