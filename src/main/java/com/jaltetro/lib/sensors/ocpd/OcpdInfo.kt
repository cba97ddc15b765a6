/*
 * Serializable attribution record in which trackId is required and the three time strings may be
 * null.
 */
package com.jaltetro.lib.sensors.ocpd

import java.io.Serializable

data class OcpdInfo(
  val trackId: String,
  val clickTime: String?,
  val downloadTime: String?,
  val installTime: String?
) : Serializable
