/*
 * A LitePal table of videos with one row per instance. Every column is a mutable property that
 * defaults to null, false or 0.
 */
package com.quaronia.finevideo.mvp.model.db

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport
import java.util.Date

/** A video the user made or downloaded, kept in the local database. */
@Keep
class UploadVideo : LitePalSupport() {
    var title: String? = null
    var templateId: String? = null
    var creationType: Int = 0
    var fileName: String? = null
    var filePath: String? = null
    var coverUrl: String? = null
    var faceMakingInfoJson: String? = null
    /**
     * A java.util.Date, which LitePal stores as a date column; it stays null until it is set.
     */
    var createDate: Date? = null
    var needPonit: Boolean = false
    var hasExported: Boolean = false
    var templateLockType: Int = 0
    var categoryName: String? = null
    var templateIndex: Int = 0
    var sharePath: String? = null
    var sharePicUrl: String? = null
    var originalId: String? = null
    var tryType: Int = 0
    var userWorkId: String? = null
}
