// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in/payment/share host: plain stand-in.
// QR sign-in: auth() hands the listeners a QR image (PNG) of a fresh session; scan() and confirm() are a phone
// scanning the code on show and the user confirming in WeChat; expire() the code timing out.
package com.tencent.mm.opensdk.diffdev;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiffDevOAuthFactory {
    private static IDiffDevOAuth instance;

    private DiffDevOAuthFactory() {
    }

    public static synchronized IDiffDevOAuth getDiffDevOAuth() {
        if (instance == null) {
            instance = new StandIn();
        }
        return instance;
    }

    /** A phone scans the QR code on show (the listeners hear it); false if none is on show. */
    public static synchronized boolean scan() {
        return instance != null && ((StandIn) instance).answer(null);
    }

    /** The user confirms in WeChat on the phone that scanned: the listeners get a fresh auth code; false if none is on show. */
    public static synchronized boolean confirm() {
        return instance != null && ((StandIn) instance).answer(OAuthErrCode.WechatAuth_Err_OK);
    }

    /** The code on show times out unscanned: the listeners hear the timeout; false if none is on show. */
    public static synchronized boolean expire() {
        return instance != null && ((StandIn) instance).answer(OAuthErrCode.WechatAuth_Err_Timeout);
    }

    private static final class StandIn implements IDiffDevOAuth {
        private final List<OAuthListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile String session;

        @Override
        public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
                            OAuthListener listener) {
            if (appId == null || appId.isEmpty() || signature == null || signature.isEmpty()) {
                return false;
            }
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            final String current = UUID.randomUUID().toString();
            session = current;
            final byte[] png;
            try {
                png = qrPng("wechat-standin://oauth?appid=" + appId + "&scope=" + scope + "&uuid=" + current);
            } catch (WriterException e) {
                return false;
            }
            main.post(() -> {
                if (!current.equals(session)) {
                    return;
                }
                for (OAuthListener l : listeners) {
                    l.onAuthGotQrcode(null, png);
                }
            });
            return true;
        }

        private static byte[] qrPng(String content) throws WriterException {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }

        /** null: scanned; else the session ends with this result (an auth code only with OK). */
        boolean answer(final OAuthErrCode finish) {
            final String current = session;
            if (current == null) {
                return false;
            }
            final String code = "qr-" + UUID.randomUUID();
            main.post(() -> {
                if (!current.equals(session)) {
                    return;
                }
                if (finish != null) {
                    session = null;
                }
                for (OAuthListener l : listeners) {
                    if (finish == null) l.onQrcodeScanned();
                    else l.onAuthFinish(finish, finish == OAuthErrCode.WechatAuth_Err_OK ? code : null);
                }
            });
            return true;
        }

        @Override
        public void removeListener(OAuthListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void removeAllListeners() {
            listeners.clear();
        }

        @Override
        public boolean detach() {
            session = null;
            return true;
        }
    }
}
