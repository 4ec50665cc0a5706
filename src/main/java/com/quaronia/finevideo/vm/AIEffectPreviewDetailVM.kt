/*
 * Holds the state of the AI effect preview detail screen around one selected
 * AIEffectClassifyInfoItem and reports tracking data for it. getTemplateId and getClassifyId parse
 * the item's redirectJson with Gson into AIEffectHairStyleExtraInfo. updateTrackInfo builds an
 * AIEffectTrackInfo from the item's name, lockType and action category, then forwards it to
 * VideoEffectTracker. selectedItem must be set before these calls; while it is null they return
 * empty strings or fall back to defaults.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.bean.AIEffectHairStyleExtraInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

class AIEffectPreviewDetailVM : ViewModel() {
    val tag: String = "AIEffectPreviewDetailVM"
    var lockType: Int = 0
    var items: List<AIEffectClassifyInfoItem> = mutableListOf()
    var selectedItem: AIEffectClassifyInfoItem? = null
    var trackInfo: AIEffectTrackInfo = AIEffectTrackInfo(-1, "", "", "")
    var classifyList: List<AIEffectClassifyInfoItem>? = null

    fun getTemplateId(): String {
        val item = selectedItem ?: return ""
        // Any parse failure, such as malformed redirectJson, yields an empty string instead of
        // throwing, and a missing templateId also becomes empty through orEmpty.
        return try {
            val extraInfo: AIEffectHairStyleExtraInfo = Gson().fromJson(
                item.redirectJson,
                AIEffectHairStyleExtraInfo::class.java
            )
            extraInfo.templateId.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    fun getClassifyId(): String {
        val item = selectedItem ?: return ""
        return try {
            val extraInfo: AIEffectHairStyleExtraInfo = Gson().fromJson(
                item.redirectJson,
                AIEffectHairStyleExtraInfo::class.java
            )
            extraInfo.classifyId.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }

    fun updateTrackInfo() {
        val name = selectedItem?.name.orEmpty()
        val lockType = selectedItem?.lockType ?: 0
        // For action title "X" and name "Y", templateType is "X-Y"; with no name it is just "X".
        val templateType =
            if (StringUtils2.isNotEmpty(name)) "${getActionCategory()}-$name" else getActionCategory()
        trackInfo = AIEffectTrackInfo(lockType, templateType, getActionCategory(), name)
        VideoEffectTracker.setTrackInfo(
            VideoEffectTrackInfo(
                trackInfo.lockType,
                trackInfo.templateType,
                trackInfo.templateCategory,
                trackInfo.templateName,
                "${trackInfo.templateCategory}-${trackInfo.templateName}",
                ""
            )
        )
    }

    /**
     * True only when the selected item has a non-empty classify URL and classifyList holds at
     * least one entry.
     */
    fun hasClassifyData(): Boolean {
        return StringUtils2.isNotEmpty(selectedItem?.classifyUrl)
                && !classifyList.isNullOrEmpty()
    }

    fun getActionCategory(): String {
        return AIEffectCommonViewModel.getActionTitle(selectedItem?.actionType ?: -1)
    }
}
