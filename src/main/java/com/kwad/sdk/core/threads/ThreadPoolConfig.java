/*
 * Bundles thread pool settings. coreSize and corePoolSize are separate ints, as are maxSize and
 * maxPoolSize, so readers must choose which pair to use.
 */
package com.kwad.sdk.core.threads;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ThreadPoolConfig extends ResponseItem {
    public String name;
    public int priority, coreSize, maxSize, keepAlive, queueCapacity, retryCount, corePoolSize, maxPoolSize;
    public long delay, period, interval, timeout;
}
