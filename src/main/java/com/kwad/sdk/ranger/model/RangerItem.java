/*
 * Plain holder that is not a ResponseItem itself, whose nested RangerInfo forms a ResponseItem
 * tree. Each node carries name, version, md5, field and class names, resource names and children.
 */
package com.kwad.sdk.ranger.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class RangerItem {
    public static class RangerInfo extends ResponseItem {
        public String name, version, md5, fieldName, className;
        public List<String> resourceNames;
        public List<RangerInfo> children;
    }
}
