/*
 * Decides whether the contact-customer-service view is shown: subclasses answer
 * openContactCustomerService, showContactCustomerService applies the answer to a view, and the
 * companion default always answers true.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.config

import android.view.View

/**
 * 描述：联系客服配置类
 */
abstract class ContactCustomerServiceConfig {

    /**
     * 是否展示联系客服
     */
    abstract fun openContactCustomerService(): Boolean

    fun showContactCustomerService(view: View) {
        // INVISIBLE rather than GONE, so a hidden view still keeps its layout space.
        view.visibility = if (openContactCustomerService()) View.VISIBLE else View.INVISIBLE
    }

    companion object {

        /**
         * 默认配置，默认显示联系客服
         */
        val defaultContactCustomerServiceConfig: ContactCustomerServiceConfig =
            object : ContactCustomerServiceConfig() {
                override fun openContactCustomerService(): Boolean {
                    return true
                }
            }
    }


}
