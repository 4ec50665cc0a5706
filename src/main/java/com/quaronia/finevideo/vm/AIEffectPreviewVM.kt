/*
 * Keeps the state of the AI effect preview screen, filled from the launching Intent, and reports
 * tracking data for it. parseIntent must run first: it reads the lock type, appends the classify
 * items, stores an optional specified classify URL and derives actionType. reportTrack then looks
 * up the item whose classifyUrl matches that URL and passes an AIEffectTrackInfo built from it to
 * VideoEffectTracker.
 */
package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

class AIEffectPreviewVM : ViewModel() {
    val tag = "AIEffectPreviewVM"
    var actionType = 0
    var items: ArrayList<AIEffectClassifyInfoItem> = ArrayList<AIEffectClassifyInfoItem>()
    var specifyUrl: String? = null
    var trackInfo: AIEffectTrackInfo = AIEffectTrackInfo(-1, "", "", "")
    var lockType: Int = 0
    fun parseIntent(intent: Intent) {
        lockType = intent.getIntExtra("lockType", 0)
        val data = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>("key_classify_info")
        // Items are appended, not replaced, so calling parseIntent twice on the same VM duplicates
        // them.
        data?.let { items.addAll(it) }
        val url = intent.getStringExtra("key_specify_classify_url")
        if (url != null) {
            specifyUrl = url
        }
        // The first item's actionType takes precedence over the key_action_type extra; the extra,
        // default 0, is used only when no items arrived.
        actionType = if (items.isNotEmpty()) {
            items[0].actionType
        } else {
            intent.getIntExtra("key_action_type", 0)
        }
    }

    fun reportTrack() {
        // If no item matches, the name stays empty and templateType falls back to the category
        // alone.
        val specifyItem = items.find { it.classifyUrl == specifyUrl }
        val specifyName = specifyItem?.name.orEmpty()
        val templateTypeStr = if (StringUtils2.isNotEmpty(specifyName)) "${getActionCategory()}-$specifyName" else getActionCategory()
        trackInfo = AIEffectTrackInfo(
            lockType = lockType, templateType = templateTypeStr,
            templateCategory = getActionCategory(), templateName = specifyName
        )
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

    fun hasSpecifyData(): Boolean {
        return specifyUrl != null && items.isNotEmpty()
    }

    fun getActionCategory(): String {
        return AIEffectCommonViewModel.getActionTitle(actionType)
    }

    companion object {
        const val specifyClassifyUrlKey = "key_specify_classify_url"
        const val classifyInfoKey = "key_classify_info"
    }
}
