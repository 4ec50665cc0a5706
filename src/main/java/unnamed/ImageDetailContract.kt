package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

/** The template editors and their presenter: answers arrive tagged with the request ids below. */
interface ImageDetailContract {

    interface View {
        fun onItemHttpResponse(requestId: Int, httpResult: HttpResult<*>)
    }

    companion object {
        fun getTemplateDetailRequestId(): Int = 1
        fun getProductDetailRequestId(): Int = 2
        fun getSaveRequestId(): Int = 3
    }
}
