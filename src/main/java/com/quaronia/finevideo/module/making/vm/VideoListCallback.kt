/*
 * Handles the template-list response from requestBabyList by replacing BabyPredictEditVM.videoList
 * with the first category's templates. If there are no categories, the first one is null, or it
 * has no templates, the list is left untouched.
 */
package com.quaronia.finevideo.module.making.vm

import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import unnamed.HttpResultCallback

// 将拉取到到视频列表更新到VM中，UI层只进行展示
class VideoListCallback(private val viewModel: BabyPredictEditVM) :
    HttpResultCallback<HttpResultList<VideoCategoryResponse>>() {
    override fun onSuccess(it: HttpResultList<VideoCategoryResponse>) {
        if (!it.data.videos.isNullOrEmpty() && it.data.videos[0] != null &&
            !(it.data.videos[0] as VideoCategoryResponse.Videos).videoTemplates.isNullOrEmpty()
        ) {
            viewModel.videoList.clear()
            viewModel.videoList.addAll((it.data.videos[0] as VideoCategoryResponse.Videos).videoTemplates)
        }
    }

}
