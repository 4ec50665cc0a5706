/*
 * Declares integer result codes alongside a presenter and view contract. VideoPresenter2 carries
 * the actions, from loading details and lists to purchases, feedback and video-job submission. It
 * is a ListenerSource of VideoView2, which receives sign-in results and general results tagged
 * with an int code. The constants are const, so they can serve as when branch labels.
 */
package unnamed

import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn

interface ResultCodes {

    companion object {
        const val code1000 = 1000
        const val code1100 = 1100
        const val code1200 = 1200
        const val code1300 = 1300
        const val code1400 = 1400
        const val code1500 = 1500
        const val code1600 = 1600
        const val code1700 = 1700
        const val code1800 = 1800
        const val code1900 = 1900
    }

    interface VideoPresenter2 : ListenerSource<VideoView2> {

        fun loadVideoDetail()
        fun loadVideoList(request: VideoListRequest)
        fun buyProductByAlipay(request: VideoListRequest)
        fun buyProduct()
        fun loadData()

        fun loadUserIdea(type: Int)

        fun submitFeedback(type: Int, source: Int, content: String)

        fun submitVideoJob()

        fun rechargeHorseLamp()


    }

    interface VideoView2 : ResultMarker {

        fun showSignInResult(result: IHttpResultSignIn<*>)

        fun showResult(code: Int, result: IHttpResult<*>)
    }

}
