/*
 * Holds three lists of IpInfo entries, each an ip String with an int weight; any list may be null.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class HttpDnsInfo extends ResponseItem {
    public List<IpInfo> recommendList, backUpList, otherList;

    public static class IpInfo extends ResponseItem {
        public String ip;
        public int weight;
    }
}
