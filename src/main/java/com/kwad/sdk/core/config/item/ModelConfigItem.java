/*
 * Nests StringPairConfig, a JSON-mapped pair of strings; the outer class does not extend
 * ConfigItem.
 */
package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ModelConfigItem {
    public static class StringPairConfig extends ResponseItem {
        public String first, second;
    }
}
