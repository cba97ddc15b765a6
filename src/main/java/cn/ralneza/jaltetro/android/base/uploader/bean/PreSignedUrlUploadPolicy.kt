/*
 * Carries a pre-signed upload URL and its insertion-ordered header map; both are nullable.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

import java.util.LinkedHashMap

data class PreSignedUrlUploadPolicy(
  val url: String?,
  val headerField: LinkedHashMap<String, String>?
)
