// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return loggerEnable;
    }
}
