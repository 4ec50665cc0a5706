package com.quaronia.finevideo.base

import com.quaronia.finevideo.http.RetrofitHelper
import unnamed.EventBus
import unnamed.EventMessage

/** A presenter reports to the view it is attached to; BaseMvpActivity attaches it and detaches it when the page goes. */
open class BasePresenter<V> {

    var view: V? = null
        private set

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun isViewAttached(): Boolean = view != null

    /** Tells the backend that the result pop-up of a work was shown. */
    fun reportPopup(userWorkId: String?, popupType: String?) {
        RetrofitHelper.postSilently("", mapOf("userWorkId" to userWorkId, "popupType" to popupType))
    }

    /** Tells the app that the user has logged out. */
    fun onLogout() {
        EventBus.getDefault().post(EventMessage<Any>(10002))
    }
}
