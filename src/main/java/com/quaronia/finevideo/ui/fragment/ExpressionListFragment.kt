/*
 * Requests the video list for the sort id in its arguments through DiyPresenter. The result fills
 * a three-column DiyListAdapter grid. onResult flattens the templates of every returned group into
 * one list. A tap passes the item's name to the host activity when the host implements
 * ViewCallbacks.ClickListener. onError does nothing, so a failed request leaves the grid as it
 * was.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.DiyListAdapter
import unnamed.HttpContract
import unnamed.ViewCallbacks

/** The emojis of one sort in the emoji collection; a tap on one is reported to the host page. */
class ExpressionListFragment : Fragment(R.layout.fragment_expression_list), HttpContract.ApiResultListener {

    companion object {
        private const val KEY_SORT_ID = "sort_id"
        private const val KEY_SORT_NAME = "sort_name"

        fun newInstance(sortId: String, sortName: String) = ExpressionListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_SORT_ID, sortId)
                putString(KEY_SORT_NAME, sortName)
            }
        }
    }

    private val presenter = DiyPresenter()
    /**
     * Set in onViewCreated before the presenter is attached, so results always find it.
     */
    private var adapter: DiyListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_expression)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = DiyListAdapter(arguments?.getString(KEY_SORT_NAME), ArrayList()).also {
            it.bindToRecyclerView(list)
            // Hosts that are not a ViewCallbacks.ClickListener get no callback, and the tap is
            // dropped.
            it.setOnItemClickListener { a, _, position ->
                (activity as? ViewCallbacks.ClickListener)?.onItemSelected((a.getItem(position) as VideoItem).name ?: "")
            }
        }
        presenter.attachView(this)
        presenter.requestVideoList(VideoListRequest(1, 30, arguments?.getString(KEY_SORT_ID), false))
    }

    override fun onResult(type: Int, response: IHttpResult<*>) {
        val data = response.data as VideoListResponse
        // Group templates are joined in order, so groups [a, b] and [c] give a, b, c; this
        // replaces whatever the grid held before.
        adapter?.setNewData(data.videos.flatMap { it.videoTemplates })
    }

    override fun onError(msg: String) {}

    override fun onDestroyView() {
        // Undoes the attach done in onViewCreated.
        presenter.detachView()
        super.onDestroyView()
    }
}
