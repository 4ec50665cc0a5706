/*
 * Shows one ranking list of video templates, picked by a rank-type string taken from the launching
 * intent. initView reads that type, uses it to set the header text, colours and banner, wires
 * pull-to-refresh and the toolbar fade, attaches RankPresenter and asks it for the list. onRefresh
 * repeats the same request. onDataLoaded ends the refresh and passes the rows to showRankList,
 * which builds or refills the adapter and rebuilds templateItems. Tapping a child view in a row
 * opens VideoDetailActivity with the whole templateItems list and the tapped entry's index, then
 * reports the tap.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.presenter.RankPresenter
import com.quaronia.finevideo.ui.adapter.RankDetailsAdapter
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlinx.android.synthetic.main.activity_rank.*
import unnamed.EventReporter
import unnamed.PresenterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import unnamed.ViewUtils2
import unnamed.xh4

class RankDesActivity : BaseActivity(), OnRefreshListener, PresenterView,
    BaseQuickAdapter.OnItemChildClickListener{

    /**
     * Set only in initView from the intent extra. The category helpers, the adapter and the
     * presenter all read it, so those helpers give the default branch until it is assigned.
     */
    var rankType: String? = null
    var adapter: RankDetailsAdapter? = null

    /**
     * Mirrors the current rows as VideoTemplateItem objects holding id, cover and name, in list
     * order. It is rebuilt on every non-empty load and sent whole to the detail screen.
     */
    private var templateItems = arrayListOf<VideoTemplateItem>()

    private val presenter = RankPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_rank
    }

    /**
     * Reads the intent itself rather than the rankType field, so the result does not depend on
     * initView having run. Any value other than hot, month or history, including a missing extra,
     * gets the fast event id.
     */
    override fun getSensorEventId(): String? {
        val rankType = this.intent.getStringExtra(xh4.FF47("", ""))
        return if (rankType == hotType) {
            this.getString(R.string.sensor_event_id_rank_hot)
        } else if (rankType == monthType) {
            this.getString(R.string.sensor_event_id_discovery_month)
        } else if (rankType == historyType) {
            this.getString(R.string.sensor_event_id_discovery_history)
        } else {
            this.getString(R.string.sensor_event_id_discovery_fast)
        }
    }

    /**
     * A month type, or any type that is not history, hot or fast, gets the current date label in
     * front of its fixed suffix.
     */
    private fun getCategoryDesc(): String {
        return when (rankType) {
            historyType -> {
                xh4.FF47("", "")
            }
            hotType -> {
                xh4.FF47("", "")
            }
            fastType -> {
                xh4.FF47("", "")
            }
            else -> {
                DateTimeUtils.getDateLabel() + xh4.FF47("", "")
            }
        }

    }

    override fun getPageTitle(): String? {
        return null
    }

    /**
     * Uses the same branch order as getSensorEventId, so the event id and the title always come
     * from the same rank type.
     */
    override fun getSensorTitle(): String? {
        val rankType = this.intent.getStringExtra(xh4.FF47("", ""))
        return if (rankType == hotType) {
            this.getString(R.string.sensor_title_rank_title_host)
        } else if (rankType == monthType) {
            this.getString(R.string.sensor_title_discovery_month)
        } else if (rankType == historyType) {
            this.getString(R.string.sensor_title_discovery_share)
        } else {
            this.getString(R.string.sensor_title_discovery_fast)
        }
    }

    private fun getCategoryTitle(): String {
        return when (rankType) {
            historyType -> {
                xh4.FF47("", "")
            }
            hotType -> {
                xh4.FF47("", "")
            }
            fastType -> {
                xh4.FF47("", "")
            }
            else -> {
                DateTimeUtils.getDateLabel() + xh4.FF47("", "")
            }
        }
    }

    /**
     * The result goes to Color.parseColor in initView, which throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private fun getCategoryColor(): String {
        return when (rankType) {
            historyType -> {
                xh4.FF47("", "")
            }
            hotType -> {
                xh4.FF47("", "")
            }
            fastType -> {
                xh4.FF47("", "")
            }
            else -> {
                xh4.FF47("", "")
            }
        }
    }

    /**
     * The hot type maps to the dou banner. Month and any unmatched type fall through to the hot
     * banner.
     */
    private fun getBannerRes(): Int {
        return when (rankType) {
            historyType -> {
                R.drawable.ic_rank_history_banner
            }
            hotType -> {
                R.drawable.ic_rank_dou_banner
            }
            fastType -> {
                R.drawable.ic_rank_fast_banner
            }
            else -> {
                R.drawable.ic_rank_hot_banner
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Must be assigned before the helper calls below, because each of them switches on
        // rankType.
        rankType = intent.getStringExtra(xh4.FF47("", ""))
        tv_category_title.text = getCategoryTitle()
        tv_category_desc_1.text = getCategoryDesc()
        tv_toolbar_title.text = getCategoryTitle()
        // An empty title plus setDisplayShowTitleEnabled(false) leaves tv_toolbar_title as the
        // only visible title text.
        tb_toolbar.title = ""
        tv_category_title.setTextColor(Color.parseColor(getCategoryColor()))
        tv_category_desc_1.setTextColor(Color.parseColor(getCategoryColor()))
        this.setSupportActionBar(tb_toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        iv_category_bg.setImageResource(getBannerRes())

        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setHeaderHeight(90f)
        // Auto load-more and both overscroll effects are turned off, so pulling down to refresh is
        // the only gesture the layout reacts to.
        refresh_layout.setEnableAutoLoadMore(false)
        refresh_layout.setEnableOverScrollBounce(false)
        refresh_layout.setEnableOverScrollDrag(false)

        ViewUtils2.applyStatusBarPadding(this@RankDesActivity, tb_toolbar, false)

        // Each change in the collapse offset recomputes the toolbar alpha, so the toolbar fades in
        // as the header collapses.
        app_layout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { layout, i -> updateToolbarAlpha(this@RankDesActivity, layout, i) })
        // The view is attached before the first request so the presenter has a target for
        // onDataLoaded.
        presenter.attachView(this)
        presenter.loadRankList(rankType!!)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.loadRankList(rankType!!)
    }

    /**
     * On an empty list nothing changes: the old rows and templateItems stay. The first non-empty
     * list creates the adapter and binds it to rv_list. Later lists replace its data through
     * setNewData.
     */
    fun showRankList(list: List<RankListResponse.RankListBean>) {
        if (!list.isNullOrEmpty()) {
            if (adapter == null) {
                adapter = RankDetailsAdapter(
                    list,
                    rankType,
                    R.layout.item_rank_details_dou
                )
                adapter?.setOnItemChildClickListener(this)

                val layoutManager = LinearLayoutManager(this)
                rv_list.layoutManager = layoutManager
                adapter?.bindToRecyclerView(rv_list)
            } else adapter?.setNewData(list)

            // Rebuilt after the adapter update so templateItems matches the rows now on screen.
            templateItems.clear()
            for (item in list) {
                val templateItem = VideoTemplateItem()
                templateItem.templateId = item.id
                templateItem.coverUrl = item.coverUrl
                templateItem.templateName = item.name
                templateItems.add(templateItem)
            }
        }
    }

    companion object {
        var historyType = xh4.FF47("", "")
        var hotType = xh4.FF47("", "")
        var monthType = xh4.FF47("", "")
        var fastType = xh4.FF47("", "")
        /**
         * Here i is the AppBarLayout vertical offset: 0 when fully expanded and down to minus
         * totalScrollRange when collapsed. With a range of 300, an offset of -150 gives alpha 0.5
         * and -300 gives 1.0. The check skips offsets whose size exceeds the range.
         */
        private fun updateToolbarAlpha(activity: RankDesActivity, layout: AppBarLayout,i:Int) {
            val toolbar: Toolbar = activity.findViewById(R.id.tb_toolbar)
            val offsetAlpha = Math.abs(i)
            val topAlpha = layout.totalScrollRange
            if (offsetAlpha <= topAlpha) {
                val alpha: Float = Math.abs(i).toFloat() / layout.totalScrollRange
                toolbar.alpha = alpha
            }
        }
    }

    /**
     * The tag is ignored and the payload is cast straight to RankListResponse. finishRefresh runs
     * on the first load as well as on pull-to-refresh.
     */
    override fun onDataLoaded(tag: String, result: IHttpResult<*>) {
        val data = result.data as RankListResponse
        refresh_layout.finishRefresh()
        showRankList(data.list)
    }

    /**
     * Clicks are acted on only when they come from a RankDetailsAdapter and it returns an item for
     * the position.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if((adapter as? RankDetailsAdapter) != null) {
            val useAdapter = adapter
            val item: RankListResponse.RankListBean? = adapter.getItem(position)
            if (item != null) {
                // The detail screen's start index is found by matching template id, not by taking
                // position. It is -1 when no entry matches.
                val selectPosition = templateItems.indexOfFirst { it.templateId == item.id }
                val rankUtId = adapter.getUtId()
                val intent = Intent(this@RankDesActivity, VideoDetailActivity::class.java)
                intent.putExtra(
                    xh4.FF47("", ""), xh4.FF47("", "")
                )
                intent.putExtra(xh4.FF47("", ""), position)
                intent.putExtra(xh4.FF47("", ""), templateItems)
                intent.putExtra(xh4.FF47("", ""), selectPosition)
                intent.putExtra(xh4.FF47("", ""), rankUtId)
                openActivity(intent)
                // The rank is reported one-based: the first row reports 1.
                EventReporter.trackTemplateCreate(
                    item.id, item.name,
                    useAdapter.getTrackSource(),
                    item.templateType, position + 1,  0, rankUtId
                )
            }
        }
    }
}
