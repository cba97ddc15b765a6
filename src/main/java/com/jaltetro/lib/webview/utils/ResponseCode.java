/*
 * Integer status codes for bridge message handling: 200 on success, 4xx for a missing or malformed
 * method, and 6xx for data, annotation, invoke and access failures.
 */
package com.jaltetro.lib.webview.utils;

/**
 *@描述 响应状态
 */
public interface ResponseCode {
    int SUCCESS = 200;

    /**
     * 接受消息格式应该是{"method":"methodNameValue","data":"keyValue"}，这里是404没有发现该方法
     */
    int NO_METHOD = 404;

    /**
     * 接受消息格式不正确应该是{"method":"methodNameValue","data":"keyValue"}
     */
    int METHOD_NUMBER_ERROR = 400;

    /**
     * 接受消息数据格式错误，不能被解析
     */
    int DATA_ERROR = 601;

    /**
     * 没有通过注解标注方法都不能跨线程访问
     */
    int NO_ANNOTATION = 602;

    int INVOKE_METHOD_ERROR = 603;

    int ILLEGAL_ACCESS_ERROR = 604;
}
