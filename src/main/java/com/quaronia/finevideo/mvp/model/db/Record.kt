package com.quaronia.finevideo.mvp.model.db

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

/** A template the user made something from, kept in the local database. */
@Keep
class Record : LitePalSupport() {

    var taskCode: String? = null
    var name: String? = null
    var coverUrl: String? = null
    var type: Int = 0
    var url: String? = null
    var templateType: Int = 0
    var makeType: Int = 0
    var extraCode: String? = null
    var extraValue: Int = 0
    var entryType: Int = 0
    var sourceType: Int = 0
    var time: Long = 0

    companion object {
        const val IMAGE_TYPE = 1
    }
}
