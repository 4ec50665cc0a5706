/*
 * Converts RewardDialogHelper.StyleInfo, one integer style and nine text fields, to and from a
 * JSONObject. Parsing reads the integer with optInt and each string with optString, replacing the
 * text "null" with an empty string. Writing adds the integer only when nonzero and each string
 * only when non-null and nonempty, in the same field order. Because skipped values equal the read
 * defaults, a StyleInfo with non-null fields survives a round trip unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.RewardDialogHelper;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class RewardStyleParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((RewardDialogHelper.StyleInfo) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((RewardDialogHelper.StyleInfo) entity, jsonObject);
    }

    private static void parseFromJson(RewardDialogHelper.StyleInfo styleInfo, JSONObject jsonObject) {
        // A null object returns at once, leaving all ten fields with their prior values.
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 for a missing key or a value it cannot convert to a number, so style 0
        // and an absent style are indistinguishable.
        styleInfo.style = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        // JSON null comes back from optString as the text "null"; each string field here is then
        // reset to "", so a source sending title: null gives title "", and so does a genuine
        // "null" string.
        styleInfo.title = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.title)) {
            styleInfo.title = "";
        }
        styleInfo.subTitle = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.subTitle)) {
            styleInfo.subTitle = "";
        }
        styleInfo.detailText = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.detailText)) {
            styleInfo.detailText = "";
        }
        styleInfo.hintText = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.hintText)) {
            styleInfo.hintText = "";
        }
        styleInfo.tipText = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.tipText)) {
            styleInfo.tipText = "";
        }
        styleInfo.confirmText = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.confirmText)) {
            styleInfo.confirmText = "";
        }
        styleInfo.cancelText = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.cancelText)) {
            styleInfo.cancelText = "";
        }
        // imageUrl gets the same treatment as the texts; its content is stored without any format
        // check.
        styleInfo.imageUrl = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.imageUrl)) {
            styleInfo.imageUrl = "";
        }
        styleInfo.extraInfo = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(styleInfo.extraInfo)) {
            styleInfo.extraInfo = "";
        }
    }

    private static JSONObject toJson(RewardDialogHelper.StyleInfo styleInfo, JSONObject jsonObject) {
        // When jsonObject is given, keys are added into it and that same instance is returned;
        // otherwise a new object is created.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int style = styleInfo.style;
        // A style of 0 is left out, since parsing an absent key also yields 0.
        if (style != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), style);
        }
        String title = styleInfo.title;
        // Strings are compared with equals(""), so a whitespace-only title such as " " is still
        // written.
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.title);
        }
        String subTitle = styleInfo.subTitle;
        if (subTitle != null && !subTitle.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.subTitle);
        }
        String detailText = styleInfo.detailText;
        if (detailText != null && !detailText.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.detailText);
        }
        String hintText = styleInfo.hintText;
        if (hintText != null && !hintText.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.hintText);
        }
        String tipText = styleInfo.tipText;
        if (tipText != null && !tipText.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.tipText);
        }
        String confirmText = styleInfo.confirmText;
        if (confirmText != null && !confirmText.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.confirmText);
        }
        String cancelText = styleInfo.cancelText;
        if (cancelText != null && !cancelText.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.cancelText);
        }
        String imageUrl = styleInfo.imageUrl;
        if (imageUrl != null && !imageUrl.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.imageUrl);
        }
        String extraInfo = styleInfo.extraInfo;
        if (extraInfo != null && !extraInfo.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), styleInfo.extraInfo);
        }
        return jsonObject;
    }
}
