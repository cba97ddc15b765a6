/*
 * Carries a form upload's URL, file field name, and insertion-ordered text and header fields;
 * every property is nullable.
 */
package cn.ralneza.jaltetro.android.base.uploader.bean

import java.util.LinkedHashMap

data class FormUploadPolicy(
  val fileFieldName: String?,
  val textField: LinkedHashMap<String, String>?,
  val headerField: LinkedHashMap<String, String>?,
  val url: String?
)
