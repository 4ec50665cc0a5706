/*
 * Failure path for loadTopBannerList: the caller resumes with an empty list, which
 * switchTopBannerConfigList posts, and nothing is cached.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation

class TopBannerErrorConsumer(private val continuation: Continuation<List<SpecialEffectTopBannerConfig>>) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        continuation.resumeWith(Result.success(emptyList()))
    }
}
