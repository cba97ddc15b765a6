package com.jaltetro.biz.login.listener;

import com.jaltetro.biz.login.api.response.LoginResultBean;

/**
 * 业务监听层
 */
public interface ILoginAuthorizeListener {
    /**
     * 登录成功
     */
    void success(LoginResultBean dataEntity, int id, String token);

    /**
     * 登录失败
     */
    void fail(int errCode, String errMsg);

    /**
     * 获取二维码
     */
    void obtainQrCode(String url, byte[] qRImageData);

    /**
     * 二维码识别中
     */
    void identifying();
}
