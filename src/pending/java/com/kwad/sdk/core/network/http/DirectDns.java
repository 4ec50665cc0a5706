/*
 * Resolves host names for OkHttp by first asking DirectIpResolver for a direct IP string for the
 * host. When that string is non-empty, the addresses from InetAddress.getAllByName are returned.
 * Otherwise the lookup falls back to the platform's Dns.SYSTEM. HttpClientUtils installs this
 * resolver on its shared client.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import unnamed.StringDecoder;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.ip.direct.DirectIpResolver;

public final class DirectDns implements Dns {
    private static final Dns SYSTEM = Dns.SYSTEM;

    @Override
    public final List<InetAddress> lookup(String hostname)
            throws UnknownHostException {
        String ip = DirectIpResolver.getDirectIp(hostname);
        if (!TextUtils.isEmpty(ip)) {
            // An UnknownHostException thrown here propagates to OkHttp instead of falling back to
            // the system lookup.
            List<InetAddress> result = Arrays.asList(InetAddress.getAllByName(ip));
            if (result != null && !result.isEmpty()) {
                KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result);
                return result;
            }
            return SYSTEM.lookup(hostname);
        }

        KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Dns.SYSTEM.lookup(hostname));
        return SYSTEM.lookup(hostname);
    }
}
