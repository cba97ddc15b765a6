/*
 * Wraps StatisticHelper.trackEvent for analytics. The lambda overloads build a fresh JSONObject,
 * let the caller fill it, and then send it. appClick and appViewScreen fix the event id.
 */
package com.jaltetro.nativeapp.util

import com.jaltetro.biz.statisitic.StatisticHelper

import org.json.JSONObject

object BuriedManager {

    fun appClick(properties: (JSONObject) -> Unit) {
        val json = JSONObject()
        properties.invoke(json)
        // The backslash escapes the dollar sign, so the event id is literally $AppClick and not a
        // string template.
        StatisticHelper.trackEvent("\$AppClick", json)
    }

    fun trackEvent(eventId: String, properties: JSONObject) {
        StatisticHelper.trackEvent(eventId, properties)
    }

    fun trackEvent(eventId: String, properties: (JSONObject) -> Unit) {
        val json = JSONObject()
        properties.invoke(json)
        StatisticHelper.trackEvent(eventId, json)
    }

    fun appViewScreen(properties: (JSONObject) -> Unit){
        val json = JSONObject()
        properties.invoke(json)
        StatisticHelper.trackEvent("\$AppViewScreen",json)
    }

}
