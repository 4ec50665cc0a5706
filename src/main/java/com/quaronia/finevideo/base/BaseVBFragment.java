/*
 * Base fragment that inflates its binding in onCreateView and runs the view hooks once the view
 * exists. It maps SupportFragment's visibility callbacks onto its own hooks, using one flag to
 * tell the first showing apart from later ones. Its view model is scoped to the fragment, while
 * getActivityViewModel reads from the host activity's store.
 */
package com.quaronia.finevideo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment whose view is the binding VB and whose state lives in VM. initView and initData run when the
 * view is created, onFirstUserVisible the first time the fragment shows, onLazyLoad each later time,
 * onFragmentPause when it is hidden.
 */
public abstract class BaseVBFragment<VB extends ViewBinding, VM extends ViewModel> extends SupportFragment {

    private VB binding;

    private VM viewModel;

    /**
     * False until the first onSupportVisible. The first showing sets it without calling
     * onLazyLoad; the second and later showings call onLazyLoad.
     */
    private boolean shownBefore;

    /**
     * Its root is returned as the fragment's view, so the binding must not already be attached to
     * container.
     */
    protected abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        onFirstUserVisible(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        // Runs on every showing, before onLazyLoad.
        initImmersionBar();
        if (shownBefore) onLazyLoad();
        shownBefore = true;
    }

    @Override
    public void onSupportInvisible() {
        onFragmentPause();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true keeps the back key in this fragment; the default false lets it go on to
        // the activity.
        return shouldInterceptBack();
    }

    public VB getBinding() {
        return binding;
    }

    public VB getViewBinding() {
        return binding;
    }

    public VM getViewModel() {
        if (viewModel == null) viewModel = TypeArguments.viewModel(this, getClass());
        return viewModel;
    }

    public VM getVm() {
        return getViewModel();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public <T extends ViewModel> T getActivityViewModel(Class<T> cls) {
        // Scoped to the activity, so fragments of the same activity share the instance;
        // requireActivity throws when the fragment is detached.
        return new ViewModelProvider(requireActivity()).get(cls);
    }

    public boolean isViewAvailable() {
        return isAdded() && getView() != null;
    }

    public void updateTitle(String title) {
        if (getActivity() != null) getActivity().setTitle(title);
    }

    protected void initImmersionBar() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void onFirstUserVisible(Bundle savedInstanceState) {
    }

    protected void onLazyLoad() {
    }

    protected void onFragmentPause() {
    }

    protected boolean shouldInterceptBack() {
        return false;
    }

    public void clearViewCache() {
    }

    public View findCachedView(int viewId) {
        // Null once the view is gone; each call looks the view up again.
        return getView() == null ? null : getView().findViewById(viewId);
    }

    @Override
    public void onDestroyView() {
        clearViewCache();
        super.onDestroyView();
    }
}
