/*
 * A LitePal row that is also Serializable, so the same object can be saved by LitePal and also
 * passed around as a Serializable.
 */
package com.quaronia.finevideo.mvp.model.db

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport
import java.io.Serializable
import java.util.Date

/** An image or emoji the user made from a template, kept in the local database. */
@Keep
class LocalCreation(
    var creationType: Int = 0,
    var title: String? = null,
    var coverUrl: String? = null,
    var fileName: String? = null,
    var filePath: String? = null,
    var templateId: String? = null,
    var templateType: Int = 0,
    var templateLockType: Int = 0,
    var taskCode: String? = null,
    var taskValue: Int = 0,
    var materialUrl: String? = null,
    var createDate: Date? = null
) : LitePalSupport(), Serializable {
    /**
     * These body properties are not constructor parameters; they start at 0 or null and must be
     * set after the object is built.
     */
    var outputWidth: Int = 0
    var outputHeight: Int = 0
    var exportPath: String? = null
    var categoryName: String? = null
    var templateIndex: Int = 0
}
