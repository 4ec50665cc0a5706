// Stand-in for XPopup's PartShadowPopupView: its layout shown over the activity below an anchor view, closed by an outside tap or back.
package com.lxj.xpopup.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class PartShadowPopupView extends FrameLayout {
    private View implView;
    private View atView;
    private boolean hasShadowBg = true;
    private boolean created;
    private OnBackPressedCallback backCallback;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public View getPopupImplView() {
        return implView;
    }

    public void setAnchor(View atView, boolean hasShadowBg) {
        this.atView = atView;
        this.hasShadowBg = hasShadowBg;
    }

    public PartShadowPopupView show() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity) || getParent() != null) return this;
        Activity activity = (Activity) context;
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            implView.setClickable(true);
            addView(implView);
        }
        if (!created) {
            created = true;
            onCreate();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            // The popup always opens below the anchor, unlike XPopup, which opens the part shadow
            // above the anchor when there is more room there.
            lp.topMargin = location[1] + atView.getHeight();
        }
        setBackgroundColor(hasShadowBg ? 0x7f000000 : Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, lp);
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override public void handleOnBackPressed() {
                    dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        return this;
    }

    /**
     * The view is removed at once with no exit animation, unlike XPopup, which animates the popup
     * out before removing it.
     */
    public void dismiss() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
