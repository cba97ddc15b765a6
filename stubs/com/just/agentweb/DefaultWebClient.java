// Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb, not served): only its option enum.
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        ASK
    }
}
