/*
 * Carries an event id and its property map, both nullable, as one immutable value.
 */
package com.jaltetro.bridge.statistic

data class TrackEventArgs(
        /*事件id*/
        val eventId: String?,
        /*对应事件参数*/
        val properties: Map<String, Any?>?)
