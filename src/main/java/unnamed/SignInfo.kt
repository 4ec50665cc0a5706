package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One day of the 7-day sign-in board; status 1 = signed. */
data class SignInfo(val day: Int, val money: String, val status: Int, val signDay: Int, private val type: Int) :
    MultiItemEntity {
    override fun getItemType() = type
}
