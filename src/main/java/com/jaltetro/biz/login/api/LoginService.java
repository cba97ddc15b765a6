/*
 * Declares the two login calls, each taking the complete request URL first and a continuation
 * last; reportCode also passes the code as an argument bound to the name code. LoginHttpClient
 * builds each URL from the path constants here.
 */
package com.jaltetro.biz.login.api;

import com.jaltetro.biz.login.api.response.LoginResponseWrapper;
import com.jaltetro.biz.login.api.response.LoginResultBean;
import com.jaltetro.biz.login.api.response.SignatureResultBean;

import i.z.d;

import k.b0.f_2;
import k.b0.t;
import k.b0.y;

public interface LoginService {
    public static final Companion COMPANION = Companion.INSTANCE;
    public static final String URL_REPORT_CODE_PATH = "/api/wechatAccount/portal/login";
    public static final String URL_WECHAT_SIGNATURE_PATH = "/api/wechatAccount/portal/getSdkSignature";

    /**
     * Repeats the interface's path constants with identical values and is reachable through
     * COMPANION.
     */
    public static final class Companion {
        public static final String URL_REPORT_CODE_PATH = "/api/wechatAccount/portal/login";
        public static final String URL_WECHAT_SIGNATURE_PATH = "/api/wechatAccount/portal/getSdkSignature";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * 上报授权码
     */
    @f_2
    Object reportCode(@y String url, @t("code") String code, d<? super LoginResponseWrapper<LoginResultBean>> continuation);

    /**
     * 获取签名
     */
    @f_2
    Object weChatSignature(@y String url, d<? super LoginResponseWrapper<SignatureResultBean>> continuation);
}
