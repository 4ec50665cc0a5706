package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A scroll view; a page that follows its scrolling implements OnScrollChangedListener. */
class ScrollViewHasListener @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    interface OnScrollChangedListener {
        fun onScrollChanged(scrollY: Int)
    }
}
