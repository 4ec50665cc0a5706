/*
 * Base activity that builds its view binding by reflection from the subclass's type arguments,
 * sets it as content and then calls its empty init hooks. The view model is created only on first
 * access. The back key is routed through handleBackPressed, and one reused LoadingDialog serves
 * showLoading and hideLoading. onDestroy dismisses that dialog and calls the release hooks before
 * the activity goes.
 */
package com.quaronia.finevideo.base;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A page whose layout is the binding VB and whose state lives in VM. After the layout is set the hooks run
 * in this order: initImmersionBar, initView, initListeners, initObserver, initData, onPageShow.
 */
public abstract class BaseVBActivity<VB extends ViewBinding, VM extends ViewModel> extends SupportActivity {

    private VB binding;

    private VM viewModel;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must name a concrete binding class among its superclass type arguments, or
        // TypeArguments throws IllegalStateException here.
        binding = TypeArguments.inflate(getClass(), getLayoutInflater());
        setContentView(binding.getRoot());
        initImmersionBar();
        initView();
        initListeners();
        initObserver();
        initData();
        onPageShow();
    }

    /**
     * getBinding, getMBinding and getVb all return this same object.
     */
    public VB getBinding() {
        return binding;
    }

    public VB getMBinding() {
        return binding;
    }

    public VB getVb() {
        return binding;
    }

    public VM getViewModel() {
        // Created lazily with this activity as the store, so later calls return the same instance.
        if (viewModel == null) viewModel = TypeArguments.viewModel(this, getClass());
        return viewModel;
    }

    public VM getMViewModel() {
        return getViewModel();
    }

    public VM getVm() {
        return getViewModel();
    }

    /** Colours the status bar with {@link #getStatusBarColor()} unless that is 0. */
    protected void initImmersionBar() {
        int color = getStatusBarColor();
        // The value is a colour resource ID, resolved here before it is given to the window.
        if (color != 0) getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initObserver() {
    }

    protected void initData() {
    }

    protected void onPageShow() {
    }

    protected void releaseResources() {
    }

    /** What the back key and the page's own back buttons do; by default the page closes. */
    public void handleBackPressed() {
        // Calls SupportActivity's handling directly; calling onBackPressedSupport on this object
        // would loop back into this method.
        super.onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        handleBackPressed();
    }

    public void showLoading() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        // No dialog is shown once the activity is finishing; the instance is still kept so
        // hideLoading can reach it.
        if (!isFinishing()) loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void clearViewCache() {
    }

    public View findCachedView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        releaseResources();
        clearViewCache();
        super.onDestroy();
    }
}
