/*
 * Binds a fixed page name to an optional ISensorCallback, so screens can report view, click and
 * exposure events without building JSON themselves. Each report method builds a new JSONObject
 * with a single key and forwards it to the callback. When the callback is null, nothing is sent.
 * Element names are joined to the page name with a hyphen. wrapperPageSensorEndFix derives a child
 * page the same way and shares the parent's callback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.basic.buried

import android.text.TextUtils
import org.json.JSONObject

/**
 * 神策上报包装逻辑：页面对象，依据此对象生成自定义事件名称
 */
class PageSensor(pageName: String, sensorCallback: ISensorCallback?) {
    /**
     * 页面名称：如：详情页、首页...
     */
    private val pageName: String

    private val sensorCallback: ISensorCallback?

    /**
     * 构造器
     *
     * @param pageName       页面名称
     * @param sensorCallback 上报回调
     */
    init {
        this.pageName = pageName
        this.sensorCallback = sensorCallback
    }

    /**
     * 页面浏览事件
     */
    fun appViewScreen() {
        // A null callback turns every report into a no-op, so callers never need to check for it.
        if (sensorCallback != null) {
            val attrs = JSONObject()
            attrs.put(ISensorCallback.PARAM_KEY_SCREEN_NAME, this.pageName)
            sensorCallback.event(ISensorCallback.EVENT_NAME_APP_VIEW_SCREEN, attrs)
        }
    }

    /**
     * 页面元素点击事件
     * 上报名称 pageName-elementName
     * pageName:自定义name
     * elementName：自定义元素key
     *
     * @param elementName 元素点
     */
    fun elementClick(elementName: String) {
        // An empty elementName adds no suffix. For example, page "Home" with "login" reports
        // "Home-login", and page "Home" with "" reports just "Home".
        val elePageName = if (TextUtils.isEmpty(elementName)) "" else "-$elementName"
        if (sensorCallback != null) {
            val attrs = JSONObject()
            attrs.put(ISensorCallback.PARAM_KEY_ELEMENT_NAME, this.pageName + elePageName)
            sensorCallback.event(ISensorCallback.EVENT_NAME_APP_CLICK, attrs)
        }
    }

    /**
     * 元素曝光上报
     *
     * @param eleName 元素名称
     */
    fun elementView(eleName: String?) {
        // TextUtils.isEmpty treats null the same as "", so a null eleName reports the bare page
        // name.
        val elePageName = if (TextUtils.isEmpty(eleName)) "" else "-$eleName"
        if (sensorCallback != null) {
            val attrs = JSONObject()
            attrs.put(ISensorCallback.PARAM_KEY_C_ELEMENT_NAME, this.pageName + elePageName)
            sensorCallback.event(ISensorCallback.EVENT_NAME_ELEMENT_VIEW, attrs)
        }
    }

    companion object {
        /**
         * 功能：包装页面名称
         *
         * @param pageSensor 原页面
         * @param end        尾缀名称
         * @return 新的页面对象
         */
        fun wrapperPageSensorEndFix(pageSensor: PageSensor, end: String): PageSensor {
            // For example, "Login" with "phone" gives "Login-phone". Unlike the element methods,
            // an empty end still adds the hyphen, giving "Login-".
            val pageName = pageSensor.pageName + "-" + end
            return PageSensor(pageName, pageSensor.sensorCallback)
        }
    }
}
