/*
 * Bridge handler that ignores the incoming message and answers through the callback's success
 * method with a snapshot of SDK, app, device and screen details. The snapshot class, marked for
 * JSON handling by its annotation, is filled entirely in one static method from the service
 * provider, device and screen helpers and an optional component lookup. onDestroy holds no state
 * to release.
 */
package com.kwad.sdk.core.webview.d;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.c;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.a.f;
import com.kwad.sdk.utils.ag;
import com.kwad.sdk.utils.av;
import com.kwad.sdk.utils.bh;
import com.kwad.sdk.utils.k;
import com.kwad.sdk.utils.y;

import unnamed.StringDecoder;

/**
 * 获取设备信息
 */
public final class a_2 implements com.kwad.sdk.core.webview.c.a {

    @Override
    public final void a(String msg, @NonNull c handlerCallback) {
        // A new snapshot is built on every call, so values such as screen size and identifiers
        // reflect the moment of the request.
        handlerCallback.a(a.Fx());
    }

    @Override
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("", "");
    }

    @Override
    public final void onDestroy() {

    }

    @KsJson
    public static final class a extends com.kwad.sdk.core.response.a.a {
        public String VS;

        public int VT;

        public String VU;

        public int VV;

        public String avL;
        public String aCO;

        public int VW;

        public String appName;

        public String appId;

        public String aCL;

        public String aqq;

        public String axB;

        public String axA;

        public String VX;

        public String VY;

        public String model;

        public String VZ;

        public int Wa;

        public String Wb;

        public int Wc;

        public String Wd;

        public String We;

        public boolean aCN;

        public int Wf;

        public int Wg;

        public String aqp;

        public String axv;

        public String axM;

        public String aCM;
        public String appVersion;

        public int Wh;

        public int Wi;

        /**
         * Builds and returns a fully populated instance; each service value is fetched with its
         * own ServiceProvider.get call rather than a cached reference.
         */
        public static a Fx() {
            a deviceInfo2 = new a();
            deviceInfo2.VS = StringDecoder.decode("", "");
            // Fixed constants here and in VW and Wa are written as they stand, not read from the
            // device.
            deviceInfo2.VT = 3035303;
            deviceInfo2.avL = StringDecoder.decode("", "");
            deviceInfo2.aCO = StringDecoder.decode("", "");
            deviceInfo2.VU = ServiceProvider.get(f.class).getApiVersion();
            deviceInfo2.VV = ServiceProvider.get(f.class).getApiVersionCode();
            deviceInfo2.VW = 1;
            // This context is reused for the version, screen, identifier and status bar lookups
            // below.
            final Context context = ServiceProvider.get(f.class).getContext();
            deviceInfo2.appVersion = k.bP(context);
            deviceInfo2.appName = ServiceProvider.get(f.class).getAppName();
            deviceInfo2.appId = ServiceProvider.get(f.class).getAppId();
            // Set to an empty string rather than being left null.
            deviceInfo2.aCL = "";
            deviceInfo2.axB = y.JO();

            final com.kwad.sdk.components.f deviceInfoProvider =
                    com.kwad.sdk.components.c.f(com.kwad.sdk.components.f.class);

            // The component may be absent; then axA stays null while every other field is still
            // filled.
            if (deviceInfoProvider != null) {
                deviceInfo2.axA = deviceInfoProvider.nW();
            }

            // The helper's result is turned into text with String.valueOf, so a null becomes the
            // word null.
            deviceInfo2.VX = String.valueOf(ag.cj(context));
            deviceInfo2.VY = bh.Lj();
            deviceInfo2.model = bh.La();
            deviceInfo2.VZ = bh.Lc();
            deviceInfo2.Wa = 1;
            deviceInfo2.Wb = bh.getOsVersion();
            deviceInfo2.Wc = bh.Lm();
            deviceInfo2.Wd = bh.getLanguage();
            deviceInfo2.We = bh.getLocale();
            deviceInfo2.aCN = ServiceProvider.get(f.class).getIsExternal();
            deviceInfo2.aCM = av.getDeviceId();
            // Screen width and height come from the helper for the current context at call time.
            deviceInfo2.Wf = bh.getScreenWidth(context);
            deviceInfo2.Wg = bh.getScreenHeight(context);
            deviceInfo2.aqp = av.cu(context);
            deviceInfo2.aqq = av.getOaid();
            deviceInfo2.axv = av.cv(context);
            deviceInfo2.axM = av.cw(context);
            deviceInfo2.Wh =
                    com.kwad.sdk.d.a.a.getStatusBarHeight(context);
            // Computed from the constant 50 and the context through a.a, independent of any other
            // field.
            deviceInfo2.Wi =
                    com.kwad.sdk.d.a.a.a(context, 50.0f);
            return deviceInfo2;
        }
    }
}
