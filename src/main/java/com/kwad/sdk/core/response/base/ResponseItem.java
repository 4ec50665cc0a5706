/*
 * Base for JSON-mapped records: both methods ask JsonParsers.get for a parser for the runtime
 * subclass, so subclasses gain mapping without overriding anything.
 */
package com.kwad.sdk.core.response.base;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.json.parser.JsonParsers;

import org.json.JSONObject;

public abstract class ResponseItem implements JsonModel {
    @Override
    public void parseJson(JSONObject json) {
        JsonParser2 parser = JsonParsers.get(getClass());
        // When JsonParsers.get returns null, parsing does nothing and every field keeps its value.
        if (parser != null) {
            parser.parseJson(this, json);
        }
    }

    @Override
    public JSONObject toJson() {
        JsonParser2 parser = JsonParsers.get(getClass());
        // Passes null as the target; with no parser an empty JSONObject comes back, never null.
        return parser != null ? parser.toJson(this, null) : new JSONObject();
    }
}
