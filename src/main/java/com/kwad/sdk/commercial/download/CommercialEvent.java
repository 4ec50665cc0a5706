/*
 * Records download and install details as integer status codes, URL and id strings, and long
 * times; distinct from model.CommercialEvent, which has other fields.
 */
package com.kwad.sdk.commercial.download;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialEvent extends ResponseItem {
    public int status, downloadStatus, source;
    public String url, packageName, downloadId, apkUrl, installUrl;
    public long downloadStartTime, downloadTime, installTime;
}
