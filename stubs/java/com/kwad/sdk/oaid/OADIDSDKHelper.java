// Stands in for the ad SDK's wrapper of a vendor OAID SDK, which is not shipped: it reports no support.
package com.kwad.sdk.oaid;

import android.content.Context;

public final class OADIDSDKHelper {
    public static boolean isSupport() {
        return false;
    }

    public static void getOAId(Context context, OaidCallback callback) {
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }
}
