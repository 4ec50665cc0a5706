/*
 * Opens the edit screen for an AI effect by choosing an activity class and packing the media file
 * and tracking info into an Intent. launchEditActivity maps a page type number to one of several
 * activities and falls back to the cartoon screen for any other number. It adds the classify list
 * and string extras only when they are given. launchHairStyleEditActivity always targets the hair
 * style screen and adds two required strings. Every extra key comes from StringDecoder.decode, so
 * the receiving activities must read the same keys.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.allagegeneration.AIEffectAllAgeGenerationEditActivity
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.convertphoto.AIEffectConvertPhotoEditActivity
import com.quaronia.finevideo.module.aieffect.facepretty.AIEffectFacePrettyEditActivity
import com.quaronia.finevideo.module.aieffect.gender.AIEffectSwapGenderEditActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleEditActivity
import com.quaronia.finevideo.module.aieffect.imageanimation.AIEffectImageAnimationEditActivity
import com.quaronia.finevideo.module.aieffect.styletrans.AIEffectStyleTransEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile

object AIEffectNavigator {

    /**
     * Key under which launchEditActivity stores stringExtra; it is computed once, when the object
     * is first used.
     */
    private val stringExtraKey = StringDecoder.decode("", "")
    private val classifyListKey = StringDecoder.decode("", "")

    /**
     * Keys for the hair style screen's classify string and hair style string.
     */
    private val firstExtraKey = StringDecoder.decode("", "")
    private val secondExtraKey = StringDecoder.decode("", "")

    fun launchEditActivity(
        context: Context,
        pageType: Int,
        mediaKey: LocalFile,
        trackInfo: AIEffectTrackInfo,
        classifyList: List<AIEffectClassifyInfoItem>? = null,
        stringExtra: String? = null
    ) {
        // Example: pageType 9 gives the style transfer screen, while 1, 7, 8 or any other unlisted
        // value gives the cartoon screen.
        val activityClass: Class<*> =
            when (pageType) {
                2 -> { //美人上妆
                    AIEffectFacePrettyEditActivity::class.java
                }

                3 -> { //头像生成
                    AIEffectAllAgeGenerationEditActivity::class.java
                }

                4 -> {
                    AIEffectConvertPhotoEditActivity::class.java
                }

                5 -> {//图片动化
                    AIEffectImageAnimationEditActivity::class.java
                }

                6 -> {//头像性别互换
                    AIEffectSwapGenderEditActivity::class.java
                }

                9 -> {//风格转绘
                    AIEffectStyleTransEditActivity::class.java
                }

                else ->
                    //默认头像卡通化
                    AIEffectCartoonEditActivity::class.java
            }

        val intent = Intent()
        intent.setClass(context, activityClass)

        // The media and tracking keys are computed again by decode on each call instead of being
        // cached in fields.
        intent.putExtra(StringDecoder.decode("", ""), mediaKey)
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        if (classifyList != null) {
            // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
            // type; a null list skips the extra, while an empty list still adds an empty one.
            intent.putParcelableArrayListExtra(classifyListKey, ArrayList(classifyList.toList()))
        }
        if (stringExtra != null) {
            intent.putExtra(stringExtraKey, stringExtra)
        }

        context.startActivity(intent)
    }

    fun launchHairStyleEditActivity(
        context: Context,
        mediaKey: LocalFile,
        trackInfo: AIEffectTrackInfo,
        classifyInfo: String,
        hairStyleInfo: String
    ) {
        val intent = Intent()
        intent.setClass(context, AIEffectHairStyleEditActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), mediaKey)
        intent.putExtra(StringDecoder.decode("", ""), trackInfo)
        // Both strings are always added, so the hair style screen can expect both keys to be
        // present.
        intent.putExtra(firstExtraKey, classifyInfo)
        intent.putExtra(secondExtraKey, hairStyleInfo)
        context.startActivity(intent)
    }
}
