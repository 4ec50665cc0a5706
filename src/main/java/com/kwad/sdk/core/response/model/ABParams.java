/*
 * Holds four integer switches and a drawActionBarTimes string; AdBaseInfo embeds it as mABParams.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ABParams extends ResponseItem {
    public int videoBlackAreaClick, videoBlackAreaNewStyle, showVideoAtH5, playableStyle;
    public String drawActionBarTimes;
}
