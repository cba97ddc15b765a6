/*
 * Builds the RetrofitManager for LoginHttpClient from the login environment switcher, a
 * LoginHttpHeader over the shared global header map, a network client and a logger.
 */
package com.jaltetro.biz.login.api;

import com.jaltetro.biz.login.LoginHttpHeader;
import com.jaltetro.biz.login.switcher.LoginEnvironmentSwitcher;
import com.jaltetro.lib.net.DefaultNetWorkClient;
import com.jaltetro.lib.net.RetrofitManager;

import i.c0.c.a;
import i.c0.d.m;

import okhttp3.logging.HttpLoggingInterceptor;

final class LoginHttpClient$mRetrofitManager$2 extends m implements a<RetrofitManager> {
    public static final LoginHttpClient$mRetrofitManager$2 INSTANCE = new LoginHttpClient$mRetrofitManager$2();

    LoginHttpClient$mRetrofitManager$2() {
        super(0);
    }

    @Override
    public final RetrofitManager invoke() {
        // Mask 62 clears only bit 1, so the header keeps the mGlobalHeaders map object itself and
        // nulls the other five values; entries added to that map later are what getGlobalHeader
        // returns.
        return new RetrofitManager(LoginEnvironmentSwitcher.INSTANCE, new LoginHttpHeader(LoginHttpClient.mGlobalHeaders, null, null, null, null, null, 62, null), new DefaultNetWorkClient(true), new HttpLoggingInterceptor.Logger() {
            @Override
            public final void log(String message) {
                l.a.a.a(message);
            }
        });
    }
}
