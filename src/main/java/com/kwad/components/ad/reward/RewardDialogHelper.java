/*
 * Nests StyleInfo, a ResponseItem that holds an int style together with the title, button, hint
 * and image texts of a reward dialog.
 */
package com.kwad.components.ad.reward;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardDialogHelper {
    public static class StyleInfo extends ResponseItem {
        public int style;
        public String title, subTitle, detailText, hintText, tipText, confirmText, cancelText, imageUrl, extraInfo;
    }
}
