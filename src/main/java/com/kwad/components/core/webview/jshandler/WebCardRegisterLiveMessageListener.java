/*
 * Nests AdLiveMessageInfoList, which holds a list of AdLiveMessageItemInfo entries, each a user
 * name and content string; the list field stays null until assigned.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class WebCardRegisterLiveMessageListener {
    public static class AdLiveMessageInfoList extends ResponseItem {
        public List<AdLiveMessageItemInfo> adLiveMessageInfos;

        public static class AdLiveMessageItemInfo extends ResponseItem {
            public String userName, content;
        }
    }
}
