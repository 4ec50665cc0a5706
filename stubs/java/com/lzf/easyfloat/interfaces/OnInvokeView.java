// Stand-in for EasyFloat's OnInvokeView: called with the inflated float view.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
