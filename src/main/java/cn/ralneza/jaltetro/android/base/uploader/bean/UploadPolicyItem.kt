/*
 * Groups one upload's form or pre-signed policy with its preview URL and response header; any of
 * them may be null.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

data class UploadPolicyItem(
  val formUploadPolicy: FormUploadPolicy?,
  val preSignedUrlUploadPolicy: PreSignedUrlUploadPolicy?,
  val previewUrl: String?,
  val uploadRespHeader: UploadRespHeader?
)
