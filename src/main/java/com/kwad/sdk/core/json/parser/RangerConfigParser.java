/*
 * Serialises a RangerConfig, which has a name, a description, an enabled flag and extra text,
 * along with two nested models: a ConfigItem and a further RangerConfig kept in nextItem. Strings
 * and the flag follow the usual rules: blank or false values are left out on write, and absent or
 * JSON-null values become "" or false on read. The nested models are delegated to their own
 * parseJson and written through JsonUtils.putJsonModel, so the work passes into code outside this
 * class.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.model.RangerConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerConfigParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        RangerConfig config = (RangerConfig)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        config.name = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(config.name))
        {
            config.name = "";
        }
        config.desc = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(config.desc))
        {
            config.desc = "";
        }
        // optBoolean gives false for a missing key, and toJson only writes the flag when it is
        // true.
        config.enabled = jsonobject.optBoolean(StringDecoder.decode("", ""));
        config.extra = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(config.extra))
        {
            config.extra = "";
        }
        // configItem is replaced with a new instance on every parse, even when the nested key is
        // absent; in that case optJSONObject hands null to its parseJson.
        config.configItem = new RangerConfig.ConfigItem();
        config.configItem.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
        // nextItem is a new RangerConfig on every parse, so it is never null afterwards, whatever
        // the input holds.
        config.nextItem = new RangerConfig();
        config.nextItem.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        RangerConfig config = (RangerConfig)jsonmodel;
        if(jsonobject == null)
        {
            jsonobject = new JSONObject();
        }
        if(config.name != null && !config.name.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), config.name);
        }
        if(config.desc != null && !config.desc.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), config.desc);
        }
        // false is the default and is omitted; only enabled == true adds the key.
        if(config.enabled)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), config.enabled);
        }
        if(config.extra != null && !config.extra.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), config.extra);
        }
        // Both nested models are passed to putJsonModel whether or not they are set, unlike the
        // scalar fields, which are each tested first.
        JsonUtils.putJsonModel(jsonobject, StringDecoder.decode("", ""), config.configItem);
        JsonUtils.putJsonModel(jsonobject, StringDecoder.decode("", ""), config.nextItem);
        return jsonobject;
    }
}
