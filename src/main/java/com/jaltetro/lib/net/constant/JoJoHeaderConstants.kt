/*
 * Header names for the common request headers; every one is lowercase, matching how
 * JoJoCommonHeaderInterceptor lowercases request and global header names before merging, so the
 * same name overwrites rather than duplicates.
 */
package com.jaltetro.lib.net.constant

object JoJoHeaderConstants {
    //来自于哪个应用
    const val HEAD_APP_CHANNEL = "tm-useragent-appchannel"


    /**
     * Filled from DeviceInfoUtils.getDefaultUA(), separate from the standard User-Agent header.
     */
    const val HEAD_USER_AGENT= "tm-useragent-ua"
    //用户身份
    const val HEAD_APP_USER_AUTH_TOKEN = "tm-useragent-appuserauthtoken"

    //第三方id
    const val HEAD_THIRD_PARTY_ID = "tm-useragent-thirdpartyid"

    //App 当前版本号
    const val HEAD_APP_IDENTITY_VERSION = "tm-useragent-appidentityversion"

    //应用包名
    const val HEAD_PACKAGE_NAME= "tm-useragent-appbundleidentifier"

    //平台
    const val HEAD_DEVICE_OS= "tm-useragent-deviceos"

    //设备类型
    const val HEAD_DEVICE_MODEL= "tm-useragent-devicemodel"

    //操作系统版本
    const val HEAD_DEVICE_OS_VERSION= "tm-useragent-deviceosversion"

    //设备唯一标识
    const val HEAD_DEVICE_UNIQUE_IDENTIFIER= "tm-useragent-deviceuniqueidentifier"

    //设备信息
    const val HEAD_DEVICE_INFO = "tm-useragent-deviceinfo"

    //产品版本号
    const val HEAD_PRODUCT_VERSION= "tm-useragent-productversion"

    //产品key
    const val HEAD_PRODUCT_KEY = "tm-useragent-productkey"
    /**
     * Together with the product key, passed to JoJoHttpEncrypt.simpleEncrypt to produce the
     * HEAD_SIGN value.
     */
    const val HEAD_PRODUCT_SECRET_KEY= "tm-useragent-productsecretkey"
    const val HEAD_SIGN = "tm-application-identifying"
}
