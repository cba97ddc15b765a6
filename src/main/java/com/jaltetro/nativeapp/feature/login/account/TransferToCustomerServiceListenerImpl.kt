/*
 * Handles the SDK's contact-customer-service press by opening the app's online service through
 * OnlineServiceHelper.
 */
package com.jaltetro.nativeapp.feature.login.account

import cn.ralneza.jaltetro.android.client.feat.account.manager.TransferToCustomerServiceListener

import com.jaltetro.nativeapp.util.OnlineServiceHelper

class TransferToCustomerServiceListenerImpl : TransferToCustomerServiceListener {

    override fun onPressedContactCustomerService() {
        OnlineServiceHelper.openCustomService()
    }
}
