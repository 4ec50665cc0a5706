package com.quaronia.substitute.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import com.quaronia.finevideo.base.TypeArguments;

/** A page of the substitute shell: its layout is the binding VB, its state lives in VM, setupView fills it. */
public abstract class BaseSubstituteVBActivity<VB extends ViewBinding, VM extends ViewModel> extends AppCompatActivity {

    private VB binding;

    private VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TypeArguments.inflate(getClass(), getLayoutInflater());
        setContentView(binding.getRoot());
        setupView(savedInstanceState);
    }

    protected abstract void setupView(Bundle savedInstanceState);

    public VB getBinding() {
        return binding;
    }

    public VM getViewModel() {
        if (viewModel == null) viewModel = TypeArguments.viewModel(this, getClass());
        return viewModel;
    }
}
