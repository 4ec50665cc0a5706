/*
 * ResponseItem describing one ad request scene. It holds position and entry ids, counts, sizes,
 * style and orientation ints, a URLPackage, and the label, splash and native extras. It also
 * carries promotion, comment, back-URL and bid response strings; the nested objects stay null
 * until set.
 */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.scene.URLPackage;

public class SceneImpl extends ResponseItem {
    public URLPackage urlPackage;
    public long posId, entryScene, userCommRateBuying, userCommRateSharing;
    public int adNum, action, width, height, adStyle, screenOrientation;
    public AdLabelImpl mKsAdLabel;
    public SplashExtraDataImpl splashExtraData;
    public NativeAdExtraDataImpl nativeAdExtraData;
    public String promoteId, comment, backUrl, bidResponse, bidResponseV2;
}
