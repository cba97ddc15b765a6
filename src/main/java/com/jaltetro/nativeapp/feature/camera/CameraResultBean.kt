/*
 * Holds a saved photo's path and any code text read from it.
 */
package com.jaltetro.nativeapp.feature.camera

data class CameraResultBean(
    val photoPath: String? = null,  //拍的照片路径
    val qrcodeContent: String? = null,  //二维码或条形码内容
)
