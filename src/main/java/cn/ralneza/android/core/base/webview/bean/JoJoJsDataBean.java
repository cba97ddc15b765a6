package cn.ralneza.android.core.base.webview.bean;

/**
 * The result a JS method hands to its callback: status, msg, and data as JSON object text.
 */
public class JoJoJsDataBean {
    private int status;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
