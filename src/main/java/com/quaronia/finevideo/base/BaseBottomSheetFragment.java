/*
 * Base for bottom-sheet dialogs. Subclasses override the hooks that return 0 or null, and
 * onCreateView inflates the chosen layout. Only when a top or bottom view is given does it stack
 * them in a vertical column around that layout. Once the view exists initView runs, onStart
 * applies the peek height to the sheet, onResume reports a page enter when a page name is set, and
 * onDismiss forwards to the stored listener.
 */
package com.quaronia.finevideo.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import unnamed.EventReporter;

/**
 * A bottom sheet showing the layout getLayoutId() (getDefaultLayoutId() when that is 0) between the optional
 * top and bottom views; initView() runs once it is created, the dismiss listener when it closes.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    public interface OnDismissListener {
        void dismiss();
    }

    /**
     * The inflated layout itself, never the wrapping column; null until onCreateView has run.
     */
    private View contentView;

    private OnDismissListener onDismissListener;

    /**
     * Returning 0 here falls back to getDefaultLayoutId(), so one of the two must give a real
     * layout resource for the inflate in onCreateView.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getDefaultLayoutId() {
        return 0;
    }

    /**
     * Only values above 0 reach the sheet behaviour in onStart; 0 keeps the behaviour's own peek
     * height.
     */
    protected int getPeekHeight() {
        return 0;
    }

    /**
     * Applied in onCreate, before the dialog is built; 0 keeps the default dialog style.
     */
    protected int getStyleRes() {
        return 0;
    }

    protected View getTopView() {
        return null;
    }

    protected View getBottomView() {
        return null;
    }

    /**
     * A null name turns off the page-enter report in onResume; a null title is sent as an empty
     * string.
     */
    protected String getPageName() {
        return null;
    }

    protected String getPageTitle() {
        return null;
    }

    protected void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getStyleRes() != 0) setStyle(STYLE_NORMAL, getStyleRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId() != 0 ? getLayoutId() : getDefaultLayoutId(), container, false);
        View top = getTopView();
        View bottom = getBottomView();
        // With neither extra view the layout is returned directly, so no LinearLayout sits between
        // it and the sheet.
        if (top == null && bottom == null) return contentView;
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (top != null) column.addView(top);
        column.addView(contentView);
        if (bottom != null) column.addView(bottom);
        return column;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up after super.onStart(), because the dialog is shown there and its sheet
        // container exists only from then on.
        View sheet = getDialog() == null ? null : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null && getPeekHeight() > 0) BottomSheetBehavior.from(sheet).setPeekHeight(getPeekHeight());
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getPageName();
        // Runs on every resume, so coming back to the sheet reports another page enter.
        if (pageName != null) EventReporter.INSTANCE.trackPageEnter(getPageTitle() == null ? "" : getPageTitle(), pageName, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.dismiss();
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Null while the fragment is not attached to an activity.
     */
    public FragmentActivity hostActivity() {
        return getActivity();
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
