/*
 * Package-private contract for storing and looking up CacheEntry values by URL.
 */
package com.kwad.sdk.core.videocache.store;

import com.kwad.sdk.core.videocache.CacheEntry;

interface CacheStore {
    void put(String url, CacheEntry entry);

    CacheEntry get(String url);
}
