/*
 * Serialises an AppInfoHandler.AppInfo, which holds seven string fields plus versionCode and
 * updateTime, to and from a JSONObject. parseJson only assigns fields when given a non-null
 * object; a null object leaves the model untouched. Each string goes through the same two steps:
 * optString, which gives "" for an absent key, then a check that turns the literal "null" produced
 * for JSON null into "". toJson uses the opposite rule, leaving out empty strings and zero
 * numbers, so a parse followed by a write emits only the fields that held values. The cast at the
 * top of each method requires the model to really be an AppInfo.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        // The cast throws ClassCastException before the null check runs, so a wrong model type
        // fails even when jsonobject is null.
        AppInfoHandler.AppInfo appInfo = (AppInfoHandler.AppInfo)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        // optString gives "" for a missing key; JSON null comes back as "null" and is cleared just
        // below.
        appInfo.appName = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.appName))
        {
            appInfo.appName = "";
        }
        appInfo.developer = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.developer))
        {
            appInfo.developer = "";
        }
        appInfo.version = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.version))
        {
            appInfo.version = "";
        }
        // Missing or non-numeric versionCode becomes 0, which toJson then treats as unset.
        appInfo.versionCode = jsonobject.optInt(StringDecoder.decode("", ""));
        // updateTime is read as a long; optLong gives 0 when the key is missing.
        appInfo.updateTime = jsonobject.optLong(StringDecoder.decode("", ""));
        appInfo.privacyUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.privacyUrl))
        {
            appInfo.privacyUrl = "";
        }
        appInfo.url = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.url))
        {
            appInfo.url = "";
        }
        appInfo.icon = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.icon))
        {
            appInfo.icon = "";
        }
        appInfo.permissionUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(appInfo.permissionUrl))
        {
            appInfo.permissionUrl = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AppInfoHandler.AppInfo appInfo = (AppInfoHandler.AppInfo)jsonmodel;
        if(jsonobject == null)
        {
            // A fresh object is made only when none is passed; otherwise the caller's object is
            // filled and returned.
            jsonobject = new JSONObject();
        }
        // The test against null comes first so that equals is never called on a null field.
        if(appInfo.appName != null && !appInfo.appName.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.appName);
        }
        if(appInfo.developer != null && !appInfo.developer.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.developer);
        }
        if(appInfo.version != null && !appInfo.version.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.version);
        }
        // A versionCode of 0 is not written, so it cannot be told apart from a missing one after a
        // round trip.
        if(appInfo.versionCode != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.versionCode);
        }
        // updateTime is compared against 0L because it is a long; for example, updateTime 0 leaves
        // its key out entirely.
        if(appInfo.updateTime != 0L)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.updateTime);
        }
        if(appInfo.privacyUrl != null && !appInfo.privacyUrl.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.privacyUrl);
        }
        if(appInfo.url != null && !appInfo.url.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.url);
        }
        if(appInfo.icon != null && !appInfo.icon.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.icon);
        }
        if(appInfo.permissionUrl != null && !appInfo.permissionUrl.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), appInfo.permissionUrl);
        }
        return jsonobject;
    }
}
