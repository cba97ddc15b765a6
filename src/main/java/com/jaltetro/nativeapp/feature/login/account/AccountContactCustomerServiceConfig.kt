/*
 * Account UI customer-service config whose only override returns false, switching the
 * contact-customer-service entry off for login.
 */
package com.jaltetro.nativeapp.feature.login.account

import cn.ralneza.jaltetro.android.client.feat.account.ui.config.ContactCustomerServiceConfig

/**
 *@Description 登录联系客服配置
 */
class AccountContactCustomerServiceConfig : ContactCustomerServiceConfig() {

    override fun openContactCustomerService(): Boolean {
        return false
    }
}
