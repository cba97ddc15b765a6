package cn.ralneza.android.core.base.webview.bean;

/**
 * One bridge request: {"data": {"eventId", "method", "parameters"}}.
 */
public class JoJoJsRequestBean {
    private JoJoJsRequestDataBean data;

    public JoJoJsRequestDataBean getData() {
        return data;
    }

    public void setData(JoJoJsRequestDataBean data) {
        this.data = data;
    }
}
