// Stand-in for the vivo push SDK's pass-through message (vendor push service, not served).
package com.vivo.push.model;

public class UnvarnishedMessage {
    private final String message;

    public UnvarnishedMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
