// Stands in for the OPPO (Heytap) push SDK: push is not supported here.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        return false;
    }
}
