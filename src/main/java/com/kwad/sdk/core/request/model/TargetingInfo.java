/*
 * Holds third-party user id, name and interest strings with integer age and gender.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TargetingInfo extends ResponseItem {
    public String thirdUserId, thirdUserName, thirdInterest;
    public int thirdAge, thirdGender;
}
