package com.quaronia.finevideo.mvp.model.db

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

/** A template the user made something from, kept in the local database. */
@Keep
class Record : LitePalSupport() {

    companion object {
        const val IMAGE_TYPE = 1
    }
}
