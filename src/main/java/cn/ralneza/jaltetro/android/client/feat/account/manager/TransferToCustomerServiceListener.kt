/*
 * A single-method listener; implementers react to the customer-service contact action.
 */
package cn.ralneza.jaltetro.android.client.feat.account.manager

/**
 * 转接人工客服回调
 */
interface TransferToCustomerServiceListener {

    fun onPressedContactCustomerService()
}
