/*
 * Holds a reward check's type, request status, result code and environment type, with the creative
 * and position ids and the load interval.
 */
package com.kwad.components.ad.reward.check;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardCheckMonitorInfo extends ResponseItem {
    public int checkType, requestStatus, code, enviType;
    public long creativeId, dataLoadInterval, posId;
}
