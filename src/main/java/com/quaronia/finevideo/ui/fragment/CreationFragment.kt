package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import org.litepal.LitePal

/** The creations tab: the videos and pictures the user made. */
class CreationFragment : MineChildFragment() {

    override fun load() = show(LitePal.where().find(UploadVideo::class.java) + LitePal.where().find(LocalCreation::class.java))

    companion object {
        fun newInstance() = CreationFragment()
    }
}
