/*
 * A plain mutable holder with no logic or checks, so unset fields keep Java's defaults: status 0,
 * the others null.
 */
package cn.ralneza.android.core.base.webview.bean;

import java.util.Map;

/**
 * The reply to the page: status, msg, data, and the request it answers.
 */
public class JoJoJsResponseBean {
    /**
     * The request this reply answers, kept untyped as Object.
     */
    private Object originalData;
    private int status;
    private String msg;
    /**
     * A raw Map, so neither its key nor value types are checked.
     */
    private Map data;

    public Object getOriginalData() {
        return originalData;
    }

    public void setOriginalData(Object originalData) {
        this.originalData = originalData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }
}
