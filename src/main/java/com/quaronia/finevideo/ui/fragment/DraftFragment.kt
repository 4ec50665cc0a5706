package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.mvp.model.db.DraftTemplate
import org.litepal.LitePal

/** The drafts tab: the templates the user left unfinished. */
class DraftFragment : MineChildFragment() {

    override fun load() = show(LitePal.where().find(DraftTemplate::class.java))

    companion object {
        fun newInstance() = DraftFragment()
    }
}
