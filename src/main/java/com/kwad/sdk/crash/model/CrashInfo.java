/*
 * Holds two int codes, several text fields and a version String.
 */
package com.kwad.sdk.crash.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CrashInfo extends ResponseItem {
    public int firstCode, secondCode;
    public String firstText, secondText, thirdText, version, fourthText, fifthText;
}
