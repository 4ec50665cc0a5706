/*
 * Gathers timings and byte and event counts as longs, codes and types as ints, and an error
 * message and domain into one JSON-mapped statistics record.
 */
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.base.ResponseItem;

public class NetworkStats extends ResponseItem {
    public long dnsTime, connectTime, sslTime, requestTime, responseTime, sendTime, receiveTime, totalBytes, sentBytes, receivedBytes, packetCount, errorCount, timeoutCount, redirectCount, cacheHitCount, cacheMissCount, lastUpdateTime;
    public int retryCount, errorCode, statusCode, result, protocolType, connectionType, networkType, priority;
    public String errorMessage, domain;
}
