/*
 * Builds a fixed map of user-agent headers once, on first access, from the package name, channel,
 * version and product credentials; later changes to those values are not picked up.
 */
package com.jaltetro.nativeapp.common.network

import com.blankj.utilcode.util.AppUtils
import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.nativeapp.util.AppInfo

object NetPrivacyHead {
  //隐私 合规 请求头 map
  val privacyHeaderMap: HashMap<String, String>

  init {
    val appVersion = AppUtils.getAppVersionName()
    privacyHeaderMap = HashMap()
    privacyHeaderMap["tm-useragent-appbundleidentifier"] = AppUtils.getAppPackageName()
    privacyHeaderMap["tm-useragent-appchannel"] = ChannelUtils.getAppChannel()
    // The version name fills both the identity-version and the product-version headers.
    privacyHeaderMap["tm-useragent-appidentityversion"] = appVersion
    privacyHeaderMap["tm-useragent-deviceos"] = "Android"
    privacyHeaderMap["tm-useragent-productkey"] = AppInfo.getProductKey()
    privacyHeaderMap["tm-useragent-productsecretkey"] = AppInfo.getProductSecretKey()
    privacyHeaderMap["tm-useragent-productversion"] = appVersion
  }
}
