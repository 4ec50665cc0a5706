/*
 * Reads and writes the single int pageType of a PageInfo through one decoded JSON key, with
 * parseJson and toJson casting the model and delegating to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageInfoJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        PageInfo pageinfo = (PageInfo) jsonmodel;
        fillPageInfo(pageinfo, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        PageInfo pageinfo = (PageInfo) jsonmodel;
        return buildPageInfoJson(pageinfo, jsonobject);
    }

    private static void fillPageInfo(PageInfo pageinfo, JSONObject jsonobject) {
        // Null input leaves pageType unchanged; a missing key sets it to 0.
        if (jsonobject == null) {
            return;
        }
        pageinfo.pageType = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildPageInfoJson(PageInfo pageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // 0 is omitted as the default, so a page type of 0 comes back as 0 when this output is
        // parsed; any other value, such as 3, is written.
        if (pageinfo.pageType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), pageinfo.pageType);
        }
        return jsonobject;
    }
}
