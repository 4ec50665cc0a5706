/*
 * Holds a tag with short and long message Strings for one AnrReason.
 */
package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AnrReason extends ResponseItem {
    public String mTag, mShortMsg, mLongMsg;
}
