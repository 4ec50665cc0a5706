/*
 * Holds the home-screen data as LiveData and starts fetching it as soon as the view model is
 * created. The request runs on the IO dispatcher through RetrofitHelper. HomeInfoCallback posts
 * the response's data on success, and the trailing lambda posts null. Two helpers parse redirect
 * JSON. One returns an id string and falls back to an empty string. The other returns a typed
 * redirect object and falls back to null.
 */
package com.quaronia.finevideo.module.main.play_ways.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.DebugUtil
import unnamed.Logger
import unnamed.Strings

class PlayWaysVM : ViewModel() {
    val tag = Strings.decode("", "")

    val homeInfo = MutableLiveData<HomeResponse>()

    fun parseRedirectId(redirectJson: String?): String {
        return try {
            // A null input is replaced before parsing, and any parse failure or missing key lands
            // in the catch, which returns an empty string.
            val jsonObject = JSONObject(redirectJson ?: "")
            jsonObject.getString(Strings.decode("", ""))
        } catch (e: Exception) {
            e.printStackTrace()
            if (DebugUtil.isDebug()) {
                Logger.e(tag, Strings.decode("", "") + redirectJson + Strings.decode("", ""))
            }
            ""
        }
    }

    /**
     * Calling the fetch from init starts loading before any observer attaches, and observers that
     * attach later still get the last posted value.
     */
    init {
        getHomeInfo()
    }

    fun getHomeInfo() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            Strings.decode("", ""),
            BaseRequestData(), HomeInfoCallback(this@PlayWaysVM)
        ) {
            homeInfo.postValue(null)
        }
    }

    fun parseRedirectInfo(redirectJson:String):SpecialEffectTopBannerRedirectInfo?{
        return try {
            // Any exception Gson throws on malformed or mismatched JSON is swallowed, so callers
            // must handle a null result.
            Gson().fromJson<SpecialEffectTopBannerRedirectInfo>(redirectJson,SpecialEffectTopBannerRedirectInfo::class.java)
        } catch (e:Exception){
            null
        }
    }
}
