/*
 * Parcelable data class that also serves as an entry of a multi-type adapter.
 */
package com.quaronia.finevideo.http.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every parameter has a default, so the class also has a no-argument constructor.
 */
@Keep
data class AIEffectClassifyInfoItem(
    var actionType: Int = 0,
    var id: String = "",
    var bgUrl: String = "",
    var bgUrlSmall: String = "",
    var name: String = "",
    var redirectUrl: String = "",
    var lockType: Int = 0,
    var classifyUrl: String = "",
    var itemType_2: Int = 0,
    var type: Int = 0,
    var redirectJson: String = ""
) : Parcelable, MultiItemEntity {

    /**
     * The adapter's view type is itemType_2, not the field named type.
     */
    override fun getItemType(): Int = itemType_2

    /**
     * Written as Int, five Strings, Int, String, Int, Int, String. createFromParcel reads in this
     * same order, so both must change together or the fields shift.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(actionType)
        dest.writeString(id)
        dest.writeString(bgUrl)
        dest.writeString(bgUrlSmall)
        dest.writeString(name)
        dest.writeString(redirectUrl)
        dest.writeInt(lockType)
        dest.writeString(classifyUrl)
        dest.writeInt(itemType_2)
        dest.writeInt(type)
        dest.writeString(redirectJson)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AIEffectClassifyInfoItem> {
        /**
         * A null string read from the parcel becomes an empty string through orEmpty, keeping the
         * fields non-null.
         */
        override fun createFromParcel(source: Parcel) = AIEffectClassifyInfoItem(
            source.readInt(), source.readString().orEmpty(), source.readString().orEmpty(),
            source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(),
            source.readInt(), source.readString().orEmpty(), source.readInt(), source.readInt(),
            source.readString().orEmpty()
        )

        override fun newArray(size: Int) = arrayOfNulls<AIEffectClassifyInfoItem>(size)
    }
}
