// Stand-in for Huawei's ads-identifier SDK (com.huawei.hms.ads.identifier, a device-id SDK, not served): it asks
// HMS Core for the OAID; no HMS Core is on this machine, so it fails as the SDK does when the service is absent.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core advertising id service is not available");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
