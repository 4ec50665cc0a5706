package unnamed

import androidx.annotation.Keep

/** A photo of the user's face kept for face templates: its row id, file path and when it was taken. */
@Keep
data class LocalFaceItem(
    val id: Long = 0L,
    val path: String = "",
    val time: Long = 0L
)
