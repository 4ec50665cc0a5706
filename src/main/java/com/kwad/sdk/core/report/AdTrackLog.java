/*
 * Holds template, scene and SDK version strings plus integer switches, times and layout values in
 * one record; the switch-like fields are ints, not booleans.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdTrackLog extends ResponseItem {
    public String templateId, sceneId, apiSdkVersion;
    public int preLandingPageSwitch, preLandingPageShowType, adLiveSwitch, adTkLiveSwitch, adLiveComponentReady, serverCheckSwitch, rewardAdvanceSwitch, rewardSkipShowTime, isPlugin, rewardDetailStatusBarHeight, rewardDetailCallPositionY, screenOrientation;
}
