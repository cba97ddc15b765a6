/*
 * Receives JSON payloads for click, screen-view and named tracking events.
 */
package com.jaltetro.biz.upgrade.interfaces

import org.json.JSONObject

interface IUpgradeBuriedData {

    fun appClick(json: JSONObject)

    fun appViewScreen(json: JSONObject)

    fun trackEvent(eventId: String, json: JSONObject)
}
