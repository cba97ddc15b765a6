/*
 * Builds an AES-encrypted token from a user id, the current time in milliseconds and a device
 * model, and returns it as single-line Base64. It returns an empty string when the id or key is
 * empty, when encryption yields nothing, or when it throws.
 */
package com.jaltetro.lib.info;

import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.TimeZone;

import timber.log.Timber;

public class InfoEncryptASE {

    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String ENCRYPT_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String simpleEncrypt(String userId, String encryptKey, String deviceModel) {
        if (TextUtils.isEmpty(userId))
            return "";
        if (TextUtils.isEmpty(encryptKey))
            return "";

        try {
            long currentTimeMillis = System.currentTimeMillis() ;
            // The plaintext is comma-joined, e.g. "42,1000,Pixel"; a null deviceModel is
            // concatenated as the text "null".
            String encryptStr = userId + "," + currentTimeMillis + "," + deviceModel;
            // The key bytes use the platform default charset and must form a valid AES key length
            // of 16, 24 or 32 bytes. ECB takes no IV, hence the null.
            byte[] encrypt = EncryptUtils.encryptAES(encryptStr.getBytes(), encryptKey.getBytes(), ENCRYPT_TRANSFORMATION, null);
            if (encrypt == null || encrypt.length == 0)
                return "";

            // Strip whitespace, '*' and line breaks from the Base64 output
            return Base64.encodeToString(encrypt, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }
}
