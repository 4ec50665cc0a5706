/*
 * Holds a version String, three text fields and three long numbers.
 */
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SdkInfo extends ResponseItem {
    public String sdkVersion, firstText, secondText, thirdText;
    public long firstNumber, secondNumber, thirdNumber;
}
