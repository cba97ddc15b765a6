// Stand-in for the vivo push SDK's notification message (vendor push service, not served).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final String content;

    public UPSNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
