/*
 * Holds twenty-three numbered text fields, eight numbered int fields, a raw JSONArray and one long
 * as a JSON-mapped record. The fields carry ordinal names only, so what each holds cannot be read
 * from the class itself.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import org.json.JSONArray;

public class AdRequestModel extends ResponseItem {
    public String firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, twelfthText, thirteenthText, fourteenthText, fifteenthText, sixteenthText, seventeenthText, eighteenthText, nineteenthText, twentiethText, twentyFirstText, twentySecondText, twentyThirdText;
    public int firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, sixthNumber, seventhNumber, eighthNumber;
    public JSONArray itemArray;
    public long longValue;
}
