/*
 * Nests VideoPosition, which gives a placement twice over: as double ratios and as integer
 * margins, size and border radius. Its nested KSAdJSCornerModel holds four double corner values,
 * though VideoPosition declares no field of that type.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebCardVideoPositionHandler {
    public static class VideoPosition extends ResponseItem {
        public double leftMarginRation, topMarginRation, widthRation, heightWidthRation;
        public int leftMargin, topMargin, width, height, borderRadius;

        public static class KSAdJSCornerModel extends ResponseItem {
            public double topLeft, topRight, bottomRight, bottomLeft;
        }
    }
}
