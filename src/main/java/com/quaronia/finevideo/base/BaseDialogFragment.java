/*
 * Base dialog fragment that callers configure through chainable setters and subclasses fill by
 * supplying a layout and binding its views. onCreate reads the layout id once, onCreateView
 * inflates it and hands it to bindView wrapped in a ViewHolder, and onStart copies the stored dim,
 * gravity, size, animation and cancel settings onto the dialog window. Sizes and margins are in dp
 * and are converted with the screen density, and a zero width or height selects a derived default.
 * Several lifecycle callbacks also report to an analytics tracker.
 */
package com.quaronia.finevideo.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description：对话框基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Written to the window as is, so the default of 0 gives no dimming behind the dialog.
     */
    public float dimAmount = 0;
    @LayoutRes
    public int layoutId;
    /**
     * Both are in dp; 0 means full width minus margins, or wrap content for the height.
     */
    public int width, height;//宽高
    /**
     * Used only when width is 0, and taken off both sides of the screen width.
     */
    public int margin = 0;//左右边距dp
    public DialogInterface.OnDismissListener onDismissListener;



    /**
     * 布局文件id
     */
    public abstract int getLayoutId();


    /**
     * view与数据绑定
     */
    public abstract void bindView(ViewHolder holder, BaseDialogFragment dialog);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in onCreateView, so getLayoutId is called once per fragment
        // creation and must already be valid at that point.
        layoutId = getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // Runs before the view is returned, so bindView sees the inflated views but the dialog
        // window is not yet configured.
        bindView(ViewHolder.of(view), this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the framework's own dismiss handling and is skipped when none is
        // set.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public boolean showBottom;
    public boolean initialized = false;//是否已经初始化过
    public int animStyle = 0;
    public boolean cancelable = true;


    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so setters called before showing take effect when the dialog
        // first appears.
        applyWindowAttributes();
    }



    /**
     * 应用Window的相关属性
     */
    public final void applyWindowAttributes() {
        // getDialog is assumed non-null here; only the window is checked.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;//仅仅添加遮罩
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
            }
            // Example: a screen 1080 px wide, margin 16 dp and density 3 gives 1080 - 2 × 48 = 984
            // px.
            if (width == 0) {
                params.width = getScreenWidth(getContext()) - 2 * dpToPx(getContext(), margin);
            } else {
                params.width = dpToPx(getContext(), width);
            }
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = dpToPx(getContext(), height);
            }

            // 0 means no custom animation, leaving the window's default.
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
            // An empty ColorDrawable is transparent, so the window adds no default background
            // around the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable());
            window.setAttributes(params);
        }
        // Runs even when there is no window, so the cancel setting is applied in either case.
        setCancelable(cancelable);
    }

    /**
     * Sets both dimensions in dp; pass 0 for either to keep its default.
     */
    public BaseDialogFragment setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28 px.
        return (int) (value * scale + 0.5f);
    }


    public BaseDialogFragment setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public BaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialogFragment showDialog(FragmentManager manager) {
        //Can not perform this action after onSaveInstanceState 错误捕捉
        try {
            // The time-based tag lets several instances be added under different tags. If state is
            // already saved the exception is swallowed, nothing is shown, and this instance is
            // still returned for chaining.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {

        }
        return this;

    }

    /**
     * Despite the name, this value goes to setCancelable, which also governs back-key cancelling,
     * not only outside touches.
     */
    public BaseDialogFragment setCancelOnOutside(boolean cancel) {
        cancelable = cancel;
        return this;
    }

    public BaseDialogFragment setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Wraps the inflated root and memoises findViewById results by id, so repeated lookups during
     * binding avoid walking the view tree.
     */
    public static class ViewHolder {
        public View rootView;
        public SparseArray<View> viewCache;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.viewCache = new SparseArray<>();
        }

        public static ViewHolder of(View rootView) {
            return new ViewHolder(rootView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(@IdRes int id) {
            // A missing id stores null, and since a null entry is treated as uncached, the lookup
            // is simply retried on the next call.
            View view = viewCache.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the result is used.
            return (T) view;
        }

        public void setText2(@IdRes int id, String text) {
            // The id must exist and refer to a TextView, otherwise this throws.
            final TextView textView = findView(id);
            textView.setText(text);
        }

        public void setTextColor2(@IdRes int id, @ColorInt int color) {
            final TextView textView = findView(id);
            textView.setTextColor(color);
        }

        public void setClickListener(@IdRes int id, View.OnClickListener onClickListener) {
            // An unknown id gives null and this call throws.
            findView(id).setOnClickListener(onClickListener);
        }

        public void setBackgroundColor2(@IdRes int id, @ColorInt int color) {
            findView(id).setBackgroundColor(color);
        }

        public void setBackgroundRes(@IdRes int id, @DrawableRes int resId) {
            findView(id).setBackgroundResource(resId);
        }
    }
}
