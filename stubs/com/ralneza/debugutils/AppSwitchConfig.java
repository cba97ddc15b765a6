// Stand-in for com.ralneza.debugutils (the maker's debug-tools app, not served): one app's egg switch.
package com.ralneza.debugutils;

public class AppSwitchConfig {
    private final String packageName;
    private final boolean switchStatus;

    public AppSwitchConfig(String packageName, boolean switchStatus) {
        this.packageName = packageName;
        this.switchStatus = switchStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }
}
