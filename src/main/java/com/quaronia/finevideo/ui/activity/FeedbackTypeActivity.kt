/*
 * Lists feedback question types fetched from the server and returns the one the user taps.
 * initView creates an empty DictAdapter, starts the request whose DictListCallback fills it, and
 * binds the adapter to the list. Tapping an item's question text puts the chosen DictListBean into
 * the result intent and finishes with RESULT_OK. The request's Disposable is kept so onDestroy can
 * cancel it.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DictResponse
import com.quaronia.finevideo.http.bean.FeedbackRequestList
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_feedback_type.*
import unnamed.HttpResultCallback
import unnamed.Strings

/**
 * 问题类型列表
 */
class FeedbackTypeActivity : BaseActivity() {

    /**
     * Set once in initView; holds the running request so it can be cancelled.
     */
    var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_type
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_feedback_type)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_feedback_type)
    }

    override fun getPageTitle(): String? {
        return getString(R.string.title_feedback_type)
    }

    override fun initView(savedInstanceState: Bundle?) {
        rv_list.setHasFixedSize(true)
        rv_list.layoutManager = LinearLayoutManager(this)
        val dataList = arrayListOf<DictResponse.DictListBean>()
        val adapter = DictAdapter(dataList)
        // The callback holds the adapter directly, so the list updates when data arrives with no
        // further work here.
        disposable = RetrofitHelper.request(
            Strings.decode("", ""),
            FeedbackRequestList(), DictListCallback(adapter)
        )
        // Only child-view clicks are handled; convert registers tv_question as the clickable
        // child.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            onItemChildClick(adapter, position)
        }
        adapter.bindToRecyclerView(rv_list)
    }

    /**
     * Disposing before teardown stops a late response from updating the adapter after the activity
     * is gone; already-disposed or never-started requests are skipped.
     */
    override fun onDestroy() {
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }

        super.onDestroy()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // The cast matches DictAdapter's item type.
        val bean = adapter.getItem(position) as DictResponse.DictListBean
        val intent = Intent()
        intent.putExtra(Strings.decode("", ""), bean)
        // The caller receives the bean under the intent extra together with RESULT_OK.
        setResult(RESULT_OK, intent)
        finish()
    }

    class DictListCallback(private val adapter: DictAdapter) : HttpResultCallback<HttpResult<DictResponse>>() {
        override fun onSuccess(result: HttpResult<DictResponse>) {
            // Replaces the adapter's whole data set with the server's dictList.
            adapter.setNewData(result.data.dictList)
        }
    }

    class DictAdapter(dataList: ArrayList<DictResponse.DictListBean>) :
        BaseQuickAdapter<DictResponse.DictListBean, BaseViewHolder>(R.layout.layout_question_list_item, dataList) {
        /**
         * A null item sets the text to null.
         */
        override fun convert(helper: BaseViewHolder, item: DictResponse.DictListBean?) {
            helper.setText(R.id.tv_question, item?.value)
            // Without registering this child, the item child click listener set in initView would
            // never fire.
            helper.addOnClickListener(R.id.tv_question)
        }
    }

}
