/*
 * Asks a content provider for an identifier through ContentProviderClient.call. It accepts the
 * result only when the returned bundle reports status 0, and otherwise returns "".
 */
package com.kwad.sdk.core.oaid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import unnamed.StringDecoder;

public final class ProviderOaidReader {
    private Context mContext;

    public ProviderOaidReader(Context context) {
        this.mContext = context;
    }

    public final String getOAID() {
        String oaid = "";
        try {
            Uri parse = Uri.parse(StringDecoder.decode("", ""));
            int apiVersion = Build.VERSION.SDK_INT;
            // A null client here makes the next call throw; the outer catch turns that into "".
            ContentProviderClient client = mContext.getContentResolver().acquireContentProviderClient(parse);
            Bundle bundle = client.call(StringDecoder.decode("", ""), null, null);
            // ContentProviderClient.close exists from API 24; earlier versions only offer release.
            if (apiVersion >= 24) {
                client.close();
            } else {
                client.release();
            }
            if (bundle != null) {
                // Missing status defaults to -1, so only an explicit status of 0 lets the value
                // through.
                if (bundle.getInt(StringDecoder.decode("", ""), -1) == 0) {
                    oaid = bundle.getString(StringDecoder.decode("", ""));
                }
                bundle.getString(StringDecoder.decode("", ""));
                new StringBuilder(StringDecoder.decode("", ""));
                StringDecoder.decode("", "");
            }
        } catch (Exception e) {
        }
        return oaid;
    }
}
