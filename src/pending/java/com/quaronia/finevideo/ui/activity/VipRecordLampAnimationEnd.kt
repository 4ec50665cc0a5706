/*
 * Runs at the end of each lamp cycle in VipActivity and alternates two phases by toggling the
 * isAdWatched flag. One phase shows a random record, then slides the card from 0 to height while
 * fading in. The other waits 2 to 5 seconds, then slides from height to twice height while fading
 * out.
 */
package com.quaronia.finevideo.ui.activity

import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.GlideImageLoader
import unnamed.Strings

internal suspend fun VipActivity.runRecordLampAnimationEnd(
    beans: List<RecentVipRecordResponse.LampsBean>,
    height: Int
) {
    // 先取消淡入淡出动画
    getRecordFadeAnimatorOf()?.cancel()
    if (isAdWatched()) {
        // 那就上，随机取一条记录显示
        val lampsBean = beans[Random().nextInt(beans.size)]
        GlideImageLoader.loadCircleWithBorder(
            this@runRecordLampAnimationEnd,
            lampsBean.userHeadUrl,
            binding.ivRecentVipRecordHead,
            true,
            false
        )
        // take(4) caps the shown name at four characters, for example "Alexander" becomes "Alex".
        binding.tvRecentVipRecordContent.text = "${lampsBean.userName.take(4)}" +
                "${lampsBean.timeMinutes}" + Strings.decrypt("", "")
        binding.tvRecentVipRecordRight.text = Strings.decrypt("", "") + lampsBean.vipPackage
        // 复位到初始位置
        binding.clRecentVipRecord.translationY = 0f
        getRecordSlideAnimatorOf()?.setFloatValues(0f, height.toFloat())
        getRecordFadeAnimatorOf()?.setFloatValues(0f, 1f)
    } else {
        // 那就下
        withContext(Dispatchers.IO) {
            delay((2000L..5000L).random())
        }
        getRecordSlideAnimatorOf()?.setFloatValues(height.toFloat(), height.toFloat() * 2)
        getRecordFadeAnimatorOf()?.setFloatValues(1f, 0f)
    }
    // Flipped after choosing the phase, so the next call runs the opposite branch.
    setAdWatched(!isAdWatched())
    getRecordFadeAnimatorOf()?.start()
    getRecordSlideAnimatorOf()?.start()
}
