/*
 * Defines the reporting contract used by the account analytics wrappers. event() sends a named
 * event with a JSON property bag, and abTestEvent() sends a case label with an integer result. The
 * companion holds the event names and property keys that callers such as PageSensor combine when
 * they build their payloads. Keys that start with a dollar sign are written as "\$" so Kotlin
 * keeps the sign literally and does not read it as a string template.
 */
package cn.ralneza.jaltetro.android.client.feat.account.basic.buried

import org.json.JSONObject

interface ISensorCallback {
    /**
     * 自定义事件上报
     *
     * @param eventName    事件的名字
     * @param properties   事件的属性
     */
    fun event(eventName: String?, properties: JSONObject?)

    /**
     * AB测试上报
     *
     * @param eventCase    事件的用例
     * @param eventResult  事件的结果
     */
    fun abTestEvent(eventCase: String?, eventResult: Int)

    companion object {
        // PageSensor.elementView sends this event with PARAM_KEY_C_ELEMENT_NAME as its only key.
        const val EVENT_NAME_ELEMENT_VIEW = "ElementView"
        const val EVENT_NAME_APP_STAY = "AppStay"
        const val PARAM_KEY_APP_STAY_TIME = "AppStayTime"
        const val PARAM_KEY_C_ELEMENT_NAME = "c_element_name"
        const val PARAM_KEY_ELEMENT_NAME = "\$element_name"
        // PageSensor.appViewScreen sends this event with PARAM_KEY_SCREEN_NAME holding the page
        // name.
        const val EVENT_NAME_APP_VIEW_SCREEN = "\$AppViewScreen"

        /**
         * 神策内置字段$screen_name
         */
        const val PARAM_KEY_SCREEN_NAME = "\$screen_name"

        /**
         * 神策内置字段$title
         */
        const val PARAM_KEY_TITLE = "\$title"
        // PageSensor.elementClick sends this event with PARAM_KEY_ELEMENT_NAME holding
        // "pageName-elementName".
        const val EVENT_NAME_APP_CLICK = "\$AppClick"
        const val EVENT_NAME_USER_LOGIN = "UserLogin"
        const val EVENT_NAME_EXECUTE_LOGIN = "ExecuteLogin"

        /**
         * 什么时候调起登录
         */
        const val PARAM_KEY_BUSINESS_TYPE = "business_type"
        // Values below are meant for the PARAM_KEY_BUSINESS_TYPE property.
        const val PARAM_KEY_BUSINESS_TYPE_LAUNCH_ONE_KEY_LOGIN = "launch_one_key"
        const val PARAM_KEY_BUSINESS_TYPE_PRESS_ONE_KEY_LOGIN = "one_key_login"

        /**
         * 第一次登录
         */
        const val PARAM_KEY_FIRST_LOGIN = "first_login"

        /**
         * 调用一键登录耗时
         */
        const val PARAMS_KEY_ONE_KEY_LUNCH_TIME = "used_time"

        /**
         * 一键调起是否成功
         */
        const val ONE_KEY_IS_SUCCESS = "is_success"

        /**
         * 若调用失败，失败的原因
         */
        const val PARAMS_KEY_ONE_KEY_LUNCH_FRAIL_REASON = "fail_reason"
        const val TAG = "Sensor-ACCOUNT-SDK"

        /**
         * 一键登录（闪验冷启动）
         */
        const val PARAM_KEY_BUSINESS_TYPE_LAUNCH_SHAN_YAN_ONE_KEY_LOGIN =
            "launch_one_key_shanyan"

        /**
         * 一键登录（闪验点击）
         */
        const val PARAM_KEY_BUSINESS_TYPE_PRESS_SHAN_YAN_ONE_KEY_LOGIN = "one_key_login_shanyan"
    }
}
