/*
 * Immutable record tying a URL to a lastModified value and a local filePath. The constructor
 * stores all three without checks, nulls included.
 */
package com.kwad.sdk.core.videocache;

public final class CacheEntry {
    public final String url;
    public final long lastModified;
    public final String filePath;

    public CacheEntry(String url, long lastModified, String filePath) {
        this.url = url;
        this.lastModified = lastModified;
        this.filePath = filePath;
    }
}
