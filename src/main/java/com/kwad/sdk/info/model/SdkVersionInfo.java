/*
 * ResponseItem carrying an SDK type code plus version and info strings.
 */
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SdkVersionInfo extends ResponseItem {
    public int sdkType;
    public String sdkVersion, sdkInfo;
}
