// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Taps on the carrier auth page (code, context, details as JSON). */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
