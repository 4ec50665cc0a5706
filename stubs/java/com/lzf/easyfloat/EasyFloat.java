// Stand-in for EasyFloat 2.x: an in-activity float view added to the activity's content, draggable and settling on a side.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EasyFloat {
    private static final Map<String, WeakReference<View>> FLOATS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static boolean isShow() {
        for (Iterator<WeakReference<View>> it = FLOATS.values().iterator(); it.hasNext(); ) {
            View view = it.next().get();
            if (view != null && view.getParent() != null) return true;
            it.remove();
        }
        return false;
    }

    public static void dismiss(String tag) {
        WeakReference<View> ref = FLOATS.remove(tag);
        View view = ref == null ? null : ref.get();
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public static final class Builder {
        private final Activity activity;
        private String tag;
        private int layoutId;
        private OnInvokeView invokeView;
        private SidePattern sidePattern;
        private int gravity;
        private int offsetX;
        private int offsetY;
        private int layoutChangedGravity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLayoutChangedGravity(int gravity) {
            this.layoutChangedGravity = gravity;
            return this;
        }

        public void show() {
            String key = tag != null ? tag : activity.getComponentName().getClassName();
            dismiss(key);
            FloatLayout floatView = new FloatLayout(activity, sidePattern);
            LayoutInflater.from(activity).inflate(layoutId, floatView, true);
            // layoutChangedGravity serves only as the gravity when setGravity gave 0, unlike
            // EasyFloat, where it picks the edge the float keeps when its size changes.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity != 0 ? gravity : layoutChangedGravity);
            floatView.setTranslationX(offsetX);
            floatView.setTranslationY(offsetY);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, lp);
            FLOATS.put(key, new WeakReference<View>(floatView));
            if (invokeView != null) invokeView.invoke(floatView);
        }
    }

    private static final class FloatLayout extends FrameLayout {
        private final SidePattern sidePattern;
        private final int touchSlop;
        private float downX, downY, startTx, startTy;
        private boolean dragging;

        FloatLayout(Activity activity, SidePattern sidePattern) {
            super(activity);
            this.sidePattern = sidePattern;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            track(ev);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            return true;
        }

        private void track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    startTx = getTranslationX();
                    startTy = getTranslationY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                    if (dragging) {
                        // The float follows the finger with no clamping to the parent, unlike
                        // EasyFloat, which keeps a dragged float inside its display bounds.
                        setTranslationX(startTx + dx);
                        setTranslationY(startTy + dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && sidePattern == SidePattern.RESULT_HORIZONTAL && getParent() instanceof View) {
                        int parentWidth = ((View) getParent()).getWidth();
                        float left = getLeft() + getTranslationX();
                        float target = left + getWidth() / 2f < parentWidth / 2f ? -getLeft() : parentWidth - getWidth() - getLeft();
                        animate().translationX(target).setDuration(200).start();
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }
}
