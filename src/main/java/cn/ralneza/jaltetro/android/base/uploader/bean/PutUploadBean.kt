/*
 * Pairs a pre-signed upload URL with optional request headers; headerField may be null.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

import java.util.HashMap

data class PutUploadBean (val preSignedUrlUpload:String, val headerField: HashMap<String,String>?){

}
