/*
 * Returns the http.agent system property, which is null when the runtime has not set it.
 */
package com.kwad.sdk.core.network;

public final class ConnectionHelper {
    public static String getDefaultUserAgent() {
        return System.getProperty("http.agent");
    }
}
