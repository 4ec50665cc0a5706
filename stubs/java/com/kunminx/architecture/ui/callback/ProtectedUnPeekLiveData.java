// Stand-in for UnPeek-LiveData's ProtectedUnPeekLiveData: a read-only LiveData that never replays an earlier value to a new observer.
package com.kunminx.architecture.ui.callback;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public class ProtectedUnPeekLiveData<T> extends LiveData<T> {
    private int version = -1;

    public ProtectedUnPeekLiveData() {
    }

    public ProtectedUnPeekLiveData(T value) {
        super(value);
        version = 0;
    }

    @Override
    protected void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    /**
     * removeObserver is not overridden, so removing the original observer leaves its wrapper
     * attached, unlike UnPeek-LiveData, which removes the wrapper.
     */
    private Observer<T> wrap(final Observer<? super T> observer) {
        final int startVersion = version;
        return new Observer<T>() {
            @Override public void onChanged(T value) {
                if (version > startVersion) observer.onChanged(value);
            }
        };
    }
}
