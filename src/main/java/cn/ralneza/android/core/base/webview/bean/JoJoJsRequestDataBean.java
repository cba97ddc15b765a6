package cn.ralneza.android.core.base.webview.bean;

import java.util.Map;

/**
 * The method called, its parameters by name, and the event id that pairs the reply.
 */
public class JoJoJsRequestDataBean {
    private String eventId;
    private String method;
    private Map<String, Object> parameters;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }
}
