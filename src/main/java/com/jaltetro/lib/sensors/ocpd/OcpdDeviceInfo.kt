/*
 * Serializable pair of a device identifier and a label for its type.
 */
package com.jaltetro.lib.sensors.ocpd

import java.io.Serializable

data class OcpdDeviceInfo(
  val deviceId: String,
  val deviceIdType: String
) : Serializable
