/*
 * Describes one ad request slot: its scenes, position id, bid floor, commission rates, ad count,
 * size, orientation, extra data strings and a URLPackage.
 */
package com.kwad.components.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.scene.URLPackage;

public class ImpInfo extends ResponseItem {
    public long pageScene, subPageScene, posId, entryScene, cpmBidFloor, userCommRateBuying, userCommRateSharing;
    public String sdkExtraData, promoteId, comment, backUrl, extraData;
    public int adNum, action, width, height, adStyle, screenOrientation;
    /**
     * URLPackage here comes from the scene package and is a separate type from the UrlPackage
     * model in the web view bridge.
     */
    public URLPackage urlPackage;
}
