/*
 * Posts the data of each successful home-info response into the view model's homeInfo LiveData, so
 * observers receive it on the main thread.
 */
package com.quaronia.finevideo.module.main.play_ways.vm

import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback

class HomeInfoCallback(
    private val vm: PlayWaysVM
) : HttpResultCallback<HttpResult<HomeResponse>>() {

    override fun onSuccess(result: HttpResult<HomeResponse>) {
        vm.homeInfo.postValue(result.data)
    }

}
