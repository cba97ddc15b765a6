/*
 * Supplies the login service's base URL for the dev, fat, uat and release environments under the
 * switcher name LoginEnvironmentSwitcher.
 */
package com.jaltetro.biz.login.switcher;

import com.jaltetro.lib.net.switcher.AbstractEnvironmentSwitcher;
import com.jaltetro.lib.net.switcher.EnvironmentManager;

public final class LoginEnvironmentSwitcher extends AbstractEnvironmentSwitcher {
    public static final String ENVIRONMENT_NAME = "LoginEnvironmentSwitcher";
    public static final LoginEnvironmentSwitcher INSTANCE = new LoginEnvironmentSwitcher();

    private LoginEnvironmentSwitcher() {
    }

    @Override
    public String getDevUrl() {
        return "https://uc-api.dev.example";
    }

    @Override
    public String getFatUrl() {
        return "https://uc-api.fat.example";
    }

    @Override
    public String getReleaseUrl() {
        return "https://uc-api.example";
    }

    @Override
    public String getSwitcherName() {
        return ENVIRONMENT_NAME;
    }

    @Override
    public String getUatUrl() {
        return "https://uc-api.uat.example";
    }

    static {
        // Runs when the class is first initialised, after INSTANCE is assigned because that field
        // is declared above this block, so register receives the non-null singleton.
        EnvironmentManager environmentManager = EnvironmentManager.INSTANCE;
        environmentManager.register(INSTANCE);
    }
}
