/*
 * ResponseItem with a shake switch and two live-display int settings.
 */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.base.ResponseItem;

public class NativeAdExtraDataImpl extends ResponseItem {
    public boolean enableShake;
    public int showLiveStatus, showLiveStyle;
}
