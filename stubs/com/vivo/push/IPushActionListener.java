// Stand-in for the vivo push SDK's action listener (vendor push service, not served).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
