// Stand-in for the carrier one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service: plain stand-in.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Called with the root view of a custom layout once the carrier auth page inflates it. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View root);
}
