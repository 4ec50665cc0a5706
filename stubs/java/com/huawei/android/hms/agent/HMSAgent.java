// Stands in for Huawei's HMS agent: HMS is not available here, so connecting fails and no push token is issued.
package com.huawei.android.hms.agent;

import android.app.Activity;

public final class HMSAgent {
    private static final int NOT_AVAILABLE = -1005;

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface GetTokenHandler {
        void onResult(int rst);
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) handler.onConnect(NOT_AVAILABLE);
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) handler.onResult(NOT_AVAILABLE);
        }
    }
}
