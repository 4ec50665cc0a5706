/*
 * Shows a tabbed pager of expression categories plus an optional floating ad. initView reads the
 * sort id from the intent, starts the category request through DiyPresenter and reads the cached
 * ad. The presenter answers through showResult, which appends the categories to sortItems and only
 * then builds the pager and tab bar, so sortItems must be filled before setupViewPager runs. The
 * passed sort id decides which tab starts selected, and page switches and ad shows or clicks are
 * reported through EventReporter.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.support.rastermill.FrameSequenceDrawable
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.AdResponse
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.mvp.model.bean.AdInfo
import com.quaronia.finevideo.mvp.model.bean.DiySortItem
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResultSignIn
import com.quaronia.finevideo.mvp.presenter.DiyPresenter
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.fragment.ExpressionListFragment
import kotlinx.android.synthetic.main.activity_expression_collection.*
import unnamed.AdPicHelper
import unnamed.ResultCodes
import unnamed.EventReporter
import com.bumptech.glide.Glide
import unnamed.GlideImageLoader
import unnamed.GuidePrefs
import unnamed.Strings
import unnamed.isNotEmptyList
import unnamed.isNotNullOrEmpty
import unnamed.isNullOrEmptyText
import unnamed.UserVipManager
import unnamed.ViewCallbacks
import java.util.ArrayList

/**
 * 表情合集
 */
class ExpressionCollectionActivity : BaseActivity(), ResultCodes.VideoView2, ViewPager.OnPageChangeListener, ViewCallbacks.ClickListener, View.OnClickListener {

    /**
     * Part of the presenter's view contract; sign-in results are ignored on this screen.
     */
    override fun showSignInResult(result: IHttpResultSignIn<*>) {
    }

    /**
     * 初始选中的标签位置
     */
    private var selectedIndex: Int = 0

    /**
     * Created on first use, in loadSortList; this activity is passed to load as the view that
     * later receives showResult.
     */
    private val diyPresenter by lazy {
        DiyPresenter()
    }
    private var sortItems:ArrayList<DiySortItem> = arrayListOf()//标签栏分页数据集合

    private var pagerAdapter: FragmentPagerAdapter? = null
    private var hoverAd: AdInfo? = null     //悬浮广告对象
    /**
     * Compared with each category id in setupViewPager; when null, empty or unmatched,
     * selectedIndex stays 0 and the first tab is selected.
     */
    private var initialSortId: String? = ""  //第一个传递的专题分类

    override fun getLayoutId(): Int {
        return R.layout.activity_expression_collection
    }

    override fun getPageTitle(): String? {
        // Falls back to the built-in title when the intent carries no title extra or an empty one.
        val stringExtra = intent.getStringExtra(Strings.decode("", ""))
        return if (stringExtra.isNullOrEmptyText()) getString(R.string.title_expression_collection) else stringExtra
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_expression_collection)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_expression_collection)
    }

    /**
     * The sort id is stored before the request starts, so it is ready when showResult calls
     * setupViewPager.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initialSortId = intent.getStringExtra(Strings.decode("", "")) //第一个传递的专题分类
        loadSortList()
        loadHoverAd()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Only the hover ad view is handled; hoverAd is force-unwrapped for the report, so this branch
     * throws if loadHoverAd never set it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_hover_ad -> {
                handleAdClick(hoverAd)
                EventReporter.trackBannerClick(
                    getSensorTitle(), hoverAd?.adName, hoverAd!!.redirectType, 0, hoverAd?.redirectUrl,
                    24, hoverAd?.id
                )
            }
        }
    }

    /**
     * 加载专题分类列表
     */
    private fun loadSortList() {
        // Skips a new request while one is still running, so repeated calls don't stack requests.
        if (!diyPresenter.isLoading) {
            diyPresenter.load(this)
        }
        // The sort id is read again from the intent and handed to the presenter after the request
        // is started.
        var nowSortId = intent.getStringExtra(Strings.decode("", ""))
        //需要设置一下 传入的sortId到mpresenter中
        diyPresenter.setSortId(nowSortId)
    }

    private fun setupViewPager() {
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager)
        // Keeps every page alive: with 5 categories the limit is 4, so all five fragments stay
        // created while swiping; an empty list falls back to 1.
        val offscreenPageLimit: Int = if (sortItems.isNotEmptyList()) sortItems.size - 1 else 1
        vp_video_list.offscreenPageLimit =
            offscreenPageLimit
        // i counts every category, including ones skipped below for lacking a name, and becomes
        // selectedIndex when the id matches.
        var i = 0
        for (sortItem in sortItems) {
            //如果传递的类型存在，那么初始选中传递的分类
            if (initialSortId.isNotNullOrEmpty() && initialSortId == sortItem.id) {
                selectedIndex = i
            }

            // Categories without a name get no page or tab, since the name is also the tab title.
            if (sortItem.name.isNotNullOrEmpty()) {
                pagerAdapter?.addFragment(
                    ExpressionListFragment.newInstance(sortItem.id.toString(), sortItem.name!!),sortItem.name!!
                )
            }
            ++i
        }
        vp_video_list.adapter = pagerAdapter
        vp_video_list.addOnPageChangeListener(this)

        // Tabs are built from the adapter's page titles, so this has to follow setting the
        // adapter.
        tab_layout?.setupWithViewPager(vp_video_list)
        // Selects the matched tab only when a tab exists at that index.
        if (tab_layout?.tabCount!! > 0 && tab_layout?.getTabAt(selectedIndex) != null) {
            tab_layout?.getTabAt(selectedIndex)!!.select()
        }
    }

    override fun onItemSelected(item: String) {
        showToast(item)
    }
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Reports a 1-based position, so the first tab is sent as 1, together with the category
        // name at that index.
        EventReporter.trackEntryEvent(5, sortItems[position].name, position + 1)
    }

    /**
     * 专题分类列表
     */
    override fun showResult(code: Int, result: IHttpResult<*>) {
        // Only response code 1003 is handled, and its payload is cast to DiySortResponse; an empty
        // list leaves the screen without pages.
        if (code == 1003) {
            val diySortResponse = result.data as DiySortResponse
            if (diySortResponse.list.isNotEmptyList()) {
                // Items are appended to the existing list, not replaced, before the pager is built
                // from them.
                sortItems.addAll(diySortResponse.list)
                setupViewPager()
            }
        }
    }

    /**
     * 广告背景图
     */
    private fun loadHoverAd() {
        val adResponse = GuidePrefs.getCache(Strings.decode("", ""))
        // The floating ad is shown only to users without an active VIP and only when the cache
        // holds an AdResponse; only the first hover entry is used.
        if (!UserVipManager.isVipActive() && adResponse != null && adResponse is AdResponse) {
            if (adResponse.emojiClassifyHover.isNotEmptyList() && adResponse.emojiClassifyHover[0] != null) {
                hoverAd = adResponse.emojiClassifyHover[0]
                //加载广告背景图
                loadHoverImage(adResponse.emojiClassifyHover[0], iv_hover_ad)
                // A click goes to handleAdClick, then the image is reloaded 500 ms later from the
                // same hoverAd.
                iv_hover_ad.setOnClickListener { view ->
                    handleAdClick(hoverAd)
                    // 点击后延迟刷新广告图
                    view.postDelayed({
                        hoverAd?.let { loadHoverImage(it, iv_hover_ad) }
                    }, 500L)
                }
                //统计浮层广告展示埋点
                hoverAd?.let {
                    // Reports one ad exposure for each successful loadHoverAd call.
                    EventReporter.trackIdentifiedEvent(
                        getSensorTitle(), it.adName, 1, it.redirectType,
                        it.redirectUrl, 34, it.id
                    )
                }
            }
        }
    }

    /**
     * 加载广告背景图
     *
     * @param hover
     * @param imageView
     */
    fun loadHoverImage(hover: AdInfo, imageView: ImageView) {
        // AdPicHelper picks the URL from picUrlList and picUrl; when it gives null or empty,
        // nothing loads and the view's visibility is left as it was.
        val picUrl = AdPicHelper.getMatchedPicUrl(hover.picUrlList, hover.picUrl)
        if (picUrl.isNotNullOrEmpty()) {
            // URLs with the matching suffix are decoded as a FrameSequenceDrawable so they
            // animate; any other image is loaded as a circle with a placeholder colour.
            if (picUrl!!.endsWith(Strings.decode("", ""))) {
                Glide.with(this).`as`(FrameSequenceDrawable::class.java).load(picUrl).into(imageView)
            } else {
                GlideImageLoader.loadCircleWithPlaceholders(getActivityContext(), picUrl, imageView, 0, R.color.color_9e9e9e)
            }
            imageView.visibility = View.VISIBLE
        }
    }

}
