package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

/** A page a presenter reports to: the answer of a request by its tag, or why loading failed. */
interface PresenterView {

    fun onDataLoaded(tag: String, result: IHttpResult<*>) {}

    fun onLoadFailed(message: String) {}
}
