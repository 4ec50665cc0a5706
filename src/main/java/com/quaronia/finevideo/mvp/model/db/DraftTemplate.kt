package com.quaronia.finevideo.mvp.model.db

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

/** A template the user left unfinished, kept in the local database. */
@Keep
class DraftTemplate : LitePalSupport()
