/*
 * Holds fixed header values for login requests and exposes them through the IHttpHeader getters.
 * Each field is set once in the constructor, and any of them may be null. The eight-argument
 * constructor takes a bit mask that nulls out chosen arguments, and getGlobalHeader substitutes an
 * empty map when none was given.
 */
package com.jaltetro.biz.login;

import com.jaltetro.lib.net.IHttpHeader;

import i.c0.d.g_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoginHttpHeader implements IHttpHeader {
    private final Map<String, String> globalHeaders;
    private final String appChannel;
    private final String userToken;
    private final String thirdPartyId;
    private final String appId;
    private final String appSecret;

    public LoginHttpHeader() {
        // Mask 63 sets all six bits (1+2+4+8+16+32), so every field ends up null.
        this(null, null, null, null, null, null, 63, null);
    }

    public LoginHttpHeader(Map<String, String> globalHeaders, String appChannel, String userToken, String thirdPartyId, String appId, String appSecret) {
        this.globalHeaders = globalHeaders;
        this.appChannel = appChannel;
        this.userToken = userToken;
        this.thirdPartyId = thirdPartyId;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    // Default-argument constructor: every set bit in the mask replaces that argument with null.
    public LoginHttpHeader(Map globalHeaders, String appChannel, String userToken, String thirdPartyId, String appId, String appSecret, int mask, g_2 marker) {
        this((mask & 1) != 0 ? null : globalHeaders, (mask & 2) != 0 ? null : appChannel, (mask & 4) != 0 ? null : userToken, (mask & 8) != 0 ? null : thirdPartyId, (mask & 16) != 0 ? null : appId, (mask & 32) != 0 ? null : appSecret);
    }

    @Override
    public String getAppChannel() {
        return appChannel;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppSecretKey() {
        return appSecret;
    }

    @Override
    public Map<String, String> getGlobalHeader() {
        // A missing map is replaced by a new empty LinkedHashMap on each call and is not stored,
        // so entries put into the returned map are not kept.
        Map<String, String> map = this.globalHeaders;
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        return map;
    }

    @Override
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @Override
    public String getUserToken() {
        return userToken;
    }
}
