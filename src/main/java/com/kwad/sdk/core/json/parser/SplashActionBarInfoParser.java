/*
 * Reads and writes a splash action bar's title and its nested download texts. Parsing takes the
 * title as a string and passes the nested object to a newly created DownloadTexts, which parses
 * itself. Serialising writes a non-empty title and passes the nested model to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashActionBarInfoParser
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((AdMatrixInfo.SplashActionBarInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((AdMatrixInfo.SplashActionBarInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(AdMatrixInfo.SplashActionBarInfo splashActionBarInfo,
                                      JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optString returns an empty string when the key is missing.
        splashActionBarInfo.title = jsonobject.optString(StringDecoder.decode("", ""));
        // optString returns a JSON null value as the text "null", so that text is mapped to an
        // empty title; a literal title with that text is treated the same way.
        if (JSONObject.NULL.toString().equals(splashActionBarInfo.title)) {
            splashActionBarInfo.title = "";
        }
        // A new DownloadTexts replaces any previous one before parsing. It is created even when
        // the nested key is missing, in which case optJSONObject hands it null.
        splashActionBarInfo.downloadTexts = new AdMatrixInfo.DownloadTexts();
        splashActionBarInfo.downloadTexts.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(AdMatrixInfo.SplashActionBarInfo splashActionBarInfo,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Null and empty titles are both omitted, which matches how a missing key parses back to
        // an empty title.
        if (null != splashActionBarInfo.title && !splashActionBarInfo.title.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), splashActionBarInfo.title);
        }
        JsonUtils.putModel(jsonobject, StringDecoder.decode("", ""), splashActionBarInfo.downloadTexts);
        return jsonobject;
    }
}
