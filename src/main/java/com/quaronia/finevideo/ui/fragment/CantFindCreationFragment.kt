package com.quaronia.finevideo.ui.fragment

import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R

/** The help page telling where saved creations can be found. */
class CantFindCreationFragment : Fragment(R.layout.fragment_cant_find_creation) {

    companion object {
        fun newInstance() = CantFindCreationFragment()
    }
}
