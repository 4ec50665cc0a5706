package com.quaronia.finevideo.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.play_ways.adapter.PlayWaysOptionAdapter
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.quaronia.finevideo.module.main.template.PhotoShowListFragment
import com.quaronia.finevideo.module.main.template.TemplateListFragment
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.removals
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.AIEffectPreviewDetailActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.fragment.VideoListFragment
import com.quaronia.finevideo.ui.widget.dialog.TabListDialog
import com.quaronia.finevideo.withAnswers
import com.zhpan.bannerview.BannerViewPager
import me.yokeyword.fragmentation.SupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdController
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.TabSwitchInfo

/**
 * The home tabs. Each tab page (or, where the tab page stops on a hidden colour, its list page built the way the
 * tab page builds it) is loaded into the main screen's page container the way the main screen loads its pages.
 * The main screen is opened by its own Intent with its window focus held back, so that its own tab pages (which
 * stop on a hidden colour) are not loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeTabsTest {

    private val driver = AppDriver()

    @After
    fun closeWindows() {
        driver.close()
        AdController.failForTests = false
    }

    private fun host(page: SupportFragment): MainActivity {
        val main = driver.start(Intent(driver.app, MainActivity::class.java), focus = false) as MainActivity
        main.loadMultipleRootFragment(R.id.fl_main, 0, page)
        return main
    }

    private fun list(page: SupportFragment, id: Int): RecyclerView? = page.view?.findViewById(id)

    private fun rows(list: RecyclerView?) = list?.childCount ?: 0

    private fun items(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    private fun layOut(view: View, width: Int, height: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
    }

    @Test
    fun playWaysTabShowsTheServersBannersAndFeaturesAndRoutesTheirTaps() {
        val page = PlayWaysFragment.newInstance()
        val main = host(page)
        // stops once the features reached the grid, before its rows are bound (they stop on a hidden colour)
        assertTrue(driver.runUntil(10_000) { (list(page, R.id.rv_play_ways_options)?.adapter?.itemCount ?: 0) > 0 })
        assertTrue(main.mViewModel.isTabSeen(4))
        val banner = page.requireView().findViewById<BannerViewPager>(R.id.bvp_play_ways_banner)
        assertEquals(listOf("effects", "picks"), banner.data.map { (it as Banner).adName })
        val features = (list(page, R.id.rv_play_ways_options)!!.adapter as PlayWaysOptionAdapter).data
        assertEquals(listOf("Face swap"), features.map { it.name })

        // the banner is laid out on its own and tapped: its redirect (type 1) asks the main screen for a category
        val asked = mutableListOf<TabSwitchInfo>()
        val subscription = EventBus.getDefault().toObservable(EventMessage::class.java)
            .subscribe { if (it.getCode() == 10034) asked += it.getData() as TabSwitchInfo }
        layOut(banner, 720, 300)
        ((banner.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        subscription.dispose()
        assertEquals(listOf(2 to "c1"), asked.map { it.getTabType() to it.classifyId })

        // a feature row can't be bound (hidden colour): its tap hands the row's item to the page, as the row does
        page.onItemClicked(features[0])
        assertEquals(AIEffectPreviewActivity::class.java.name, shadowOf(main).peekNextStartedActivity().component!!.className)
    }

    @Test
    fun specialEffectsCategoryPageListsTheCategorysTemplatesAndATapOpensTheDetail() {
        // as the effects page builds a page for each category of the server's list (its own tab chips stop on a
        // hidden colour)
        val page = VideoListFragment.newInstance(0, "c1", "Hot", 1, false, true)
        host(page)
        assertTrue(driver.runUntil(10_000) { rows(list(page, R.id.video_list)) > 0 })
        val shown = list(page, R.id.video_list)!!
        assertEquals(listOf("Fireworks", "Snowfall", "Neon glow"), items(shown).map { (it as VideoItem).name })
        shown.getChildAt(0).performClick()
        assertTrue(driver.runUntil(5_000) { driver.top<VideoDetailActivity>() != null })
    }

    @Test
    fun templatesTabPagesListTheirTemplatesAndATapOpensTheDetail() {
        // the AI play-way page of the server's "Face swap" feature (actionType 1), as the templates tab builds it
        val aiPage = TemplateListFragment.newInstance(1, "c3")
        host(aiPage)
        assertTrue(driver.runUntil(10_000) { rows(list(aiPage, R.id.rv_template_list)) > 0 })
        assertEquals(2, items(list(aiPage, R.id.rv_template_list)!!).size)
        list(aiPage, R.id.rv_template_list)!!.getChildAt(0).performClick()
        assertTrue(driver.runUntil(5_000) { driver.top<AIEffectPreviewDetailActivity>() != null })

        // a photo-studio page: its photo templates open the face detail
        val photoPage = PhotoShowListFragment.newInstance("c3", "Face swap")
        host(photoPage)
        assertTrue(driver.runUntil(10_000) { rows(list(photoPage, R.id.rv_photo_show_list)) > 0 })
        val shown = list(photoPage, R.id.rv_photo_show_list)!!
        val photo = items(shown).indexOfFirst { (it as VideoItem).itemType == 3 }
        shown.findViewHolderForAdapterPosition(photo)!!.itemView.performClick()
        assertTrue(driver.runUntil(5_000) { driver.top<FaceDetailActivity>() != null })
    }

    @Test
    fun aPhotoPageKeepsEveryGroupOfItsFirstPageAndEndsALoadMoreAnsweredEmpty() {
        val twoGroups = """{"videos":[{"videoTemplates":[{"id":"p1","name":"One","itemType":3}]},{"videoTemplates":[{"id":"p2","name":"Two","itemType":3}]}]}"""
        withAnswers("""page":1,"pageSize""" to twoGroups, """page":2,"pageSize""" to """{"videos":[]}""") {
            val photoPage = PhotoShowListFragment.newInstance("c3", "Face swap")
            host(photoPage)
            assertTrue(driver.runUntil(10_000) { rows(list(photoPage, R.id.rv_photo_show_list)) > 0 })
            // the face detail opens on the templates of the whole page
            assertEquals(listOf("p1", "p2"), photoPage.viewModel.videos.map { it.id })

            var ended = 0
            photoPage.viewModel.loading.observeForever { ended++ }
            photoPage.viewModel.onLoadMoreRequested()
            assertTrue(driver.runUntil(5_000) { ended > 0 })
        }
    }

    @Test
    fun anAdSlotWhoseAdFailsIsTakenOutOfTheTemplatesTabListsOnce() {
        AdController.failForTests = true
        // an AI play-way page whose list carries an ad slot between two templates
        val aiPage = TemplateListFragment.newInstance(1, "c3")
        host(aiPage)
        assertTrue(driver.runUntil(10_000) { rows(list(aiPage, R.id.rv_template_list)) > 0 })
        val aiList = list(aiPage, R.id.rv_template_list)!!
        val templates = items(aiList).map { it as AIEffectClassifyInfoItem }
        val aiRemoved = removals(aiList)
        aiPage.viewModel.templateLiveData.value = arrayListOf(templates[0], AIEffectClassifyInfoItem(itemType_2 = 2), templates[1])
        assertTrue(driver.runUntil(5_000) { items(aiList) == templates })
        assertEquals(1, aiRemoved())
        // two slots whose ads fail one after the other, before the list lays out again
        aiPage.viewModel.templateLiveData.value =
            arrayListOf(templates[0], templates[1], AIEffectClassifyInfoItem(itemType_2 = 2), AIEffectClassifyInfoItem(itemType_2 = 2))
        assertTrue(driver.runUntil(5_000) { items(aiList) == templates })

        // a photo-studio page, the same
        val photoPage = PhotoShowListFragment.newInstance("c3", "Face swap")
        host(photoPage)
        assertTrue(driver.runUntil(10_000) { rows(list(photoPage, R.id.rv_photo_show_list)) > 0 })
        val photoList = list(photoPage, R.id.rv_photo_show_list)!!
        val photos = items(photoList).map { it as VideoItem }.filter { it.itemType == 3 }.take(2)
        val photoRemoved = removals(photoList)
        @Suppress("UNCHECKED_CAST")
        val adapter = photoList.adapter as BaseQuickAdapter<VideoItem, *>
        adapter.setNewData(mutableListOf(photos[0], VideoItem(itemType = 2), photos[1]))
        assertTrue(driver.runUntil(5_000) { items(photoList) == photos })
        assertEquals(1, photoRemoved())
        adapter.setNewData(mutableListOf(photos[0], photos[1], VideoItem(itemType = 2), VideoItem(itemType = 2)))
        assertTrue(driver.runUntil(5_000) { items(photoList) == photos })
    }

    @Test
    fun imageMattingTabListsItsCategoriesInTheMoreTabsDialog() {
        val tab = ImageMattingFragment.newInstance()
        val main = host(tab)
        // stops once the categories arrived, before the tab bar is made (its chips stop on a hidden colour)
        assertTrue(driver.runUntil(10_000) { tab.view != null && tab.viewModel.tabNames.isNotEmpty() })
        tab.requireView().findViewById<View>(R.id.iv_more_tab_list).performClick()
        val decor = main.window.decorView as ViewGroup
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TabListDialog>().single()
        val names = dialog.mBinding.rvTabList
        layOut(names, 720, 400)
        assertEquals(listOf("Cutout"), (0 until names.childCount).map { names.getChildAt(it).findViewById<TextView>(R.id.tv_tab_name).text.toString() })
    }

    @Test
    fun withTheServerDownThePlayWaysTabShowsNoBannersOrFeaturesButStays() {
        val baseUrl = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            val page = PlayWaysFragment.newInstance()
            val main = host(page)
            // the failed answer still ends in the page's data step, which then shows the feed ad
            assertTrue(driver.runUntil(10_000) { page.view?.findViewById<View>(R.id.fl_ad_container)?.visibility == View.VISIBLE })
            assertTrue(page.requireView().findViewById<BannerViewPager>(R.id.bvp_play_ways_banner).data.isEmpty())
            assertEquals(0, list(page, R.id.rv_play_ways_options)!!.adapter!!.itemCount)
            assertTrue(driver.runUntil(5_000) { page.requireView().width > 0 })
            assertTrue(page.isVisible && !main.isFinishing)

            // each home-info update (here as a pull to refresh asks for one, failing too) loads the feed ad again, and the
            // ad it replaces is destroyed
            val feedAd = PlayWaysFragment::class.java.getDeclaredField("adManager").apply { isAccessible = true }
            val first = feedAd.get(page) as AdController
            page.viewModel.getHomeInfo()
            assertTrue(driver.runUntil(10_000) { feedAd.get(page) !== first })
            assertTrue(first.isDestroyed)
        } finally {
            System.setProperty("finevideo.baseUrl", baseUrl)
        }
    }
}
