/*
 * ResponseItem of label fields: thirdAge, thirdGender, thirdInterest, three titles, a channel and
 * a long cpmBidFloor.
 */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdLabelImpl extends ResponseItem {
    public int thirdAge, thirdGender;
    public String thirdInterest, prevTitle, postTitle, historyTitle, channel;
    public long cpmBidFloor;
}
