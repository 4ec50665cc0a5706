/*
 * Declares an empty SupportFragment page whose only member is a factory.
 */
package com.quaronia.finevideo.ui.fragment

import me.yokeyword.fragmentation.SupportFragment

class RankFragment : SupportFragment() {

    companion object {
        fun newInstance(): RankFragment = RankFragment()
    }
}
