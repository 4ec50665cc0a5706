/*
 * Copies the first four banner background URLs into GuidePrefs and keeps a changed flag with the
 * time it was set. The flag is set when any URL differs from the stored set, and it is reset once
 * it is more than 30 minutes old. After the preferences are updated, it posts true to
 * SplashVM.bindCancelLiveData.
 */
package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.StringDecoder

class BannerListCallback(private val vm: SplashVM) : HttpResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
    override fun onSuccess(response: HttpResult<List<SpecialEffectTopBannerConfig>>) {
        val data: List<SpecialEffectTopBannerConfig>? = response.data
        // A null or empty list, or one with fewer than four items, returns at once: stored URLs
        // and flags stay as they were and nothing is posted.
        if (data.isNullOrEmpty() || data.size < 4) {
            return
        }
        // One timestamp serves both the age check and the new change time below.
        val currentTime: Long = System.currentTimeMillis()
        val bg1: String = data[0].backPicUrl
        val bg2: String = data[1].backPicUrl
        val bg3: String = data[2].backPicUrl
        val bg4: String = data[3].backPicUrl
        val guidePrefs = GuidePrefs
        val bgChangedKey: String = StringDecoder.decode("", "")
        val hasChanged: Boolean = guidePrefs.getBoolean(bgChangedKey)
        val changeTime: Long = guidePrefs.getLong(StringDecoder.decode("", ""))
        // The changed flag is cleared once it is older than 30 minutes
        val isChangeValid: Boolean = (hasChanged && (currentTime - changeTime > 30 * 60 * 1000))
        // Example: with changeTime 0, a currentTime of 1,800,001 ms is past 30 minutes and the
        // flag is reset, while exactly 1,800,000 ms keeps it.
        if (isChangeValid) {
            guidePrefs.putBoolean(StringDecoder.decode("", ""), false)
        }
        // Old values must be read before the writes below overwrite them; otherwise the comparison
        // would always find them equal.
        val oldBg1: String? = guidePrefs.getString(StringDecoder.decode("", ""))
        val oldBg2: String? = guidePrefs.getString(StringDecoder.decode("", ""))
        val oldBg3: String? = guidePrefs.getString(StringDecoder.decode("", ""))
        val oldBg4: String? = guidePrefs.getString(StringDecoder.decode("", ""))
        guidePrefs.putString(StringDecoder.decode("", ""), bg1)
        guidePrefs.putString(StringDecoder.decode("", ""), bg2)
        guidePrefs.putString(StringDecoder.decode("", ""), bg3)
        guidePrefs.putString(StringDecoder.decode("", ""), bg4)
        // One differing URL is enough; a null old value also counts as different.
        val isChanged: Boolean = (oldBg1 != bg1 || oldBg2 != bg2 || oldBg3 != bg3 || oldBg4 != bg4)
        if (isChanged) {
            guidePrefs.putBoolean(StringDecoder.decode("", ""), true)
            guidePrefs.putLong(StringDecoder.decode("", ""), currentTime)
        }
        vm.bindCancelLiveData.postValue(true)
    }
}
