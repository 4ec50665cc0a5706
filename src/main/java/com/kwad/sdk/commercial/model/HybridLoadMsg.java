/*
 * Holds scene, version, interval, failure and URL strings plus three integer state values;
 * interval is a string here, not a number.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class HybridLoadMsg extends ResponseItem {
    public String sceneId, h5Version, interval, failReason, url, packageUrl;
    public int loadType, state, failState;
}
