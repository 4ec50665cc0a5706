// Stand-in for XPopup's XPopup.Builder: attaches a part-shadow popup to an anchor view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.PartShadowPopupView;

/**
 * Passes on only the anchor and shadow flag, unlike the library's full popup settings.
 */
public final class XPopup {
    private XPopup() {
    }

    public static final class Builder {
        private View atView;
        private boolean hasShadowBg = true;

        public Builder(Context context) {
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public PartShadowPopupView asCustom(PartShadowPopupView popupView) {
            popupView.setAnchor(atView, hasShadowBg);
            return popupView;
        }
    }
}
