/*
 * Shows one category's items as a paged, staggered list and sends each tapped item to a guide
 * screen, a tab switch or a detail screen, depending on its type. initView reads the category id,
 * tab name and tab position from the arguments built by newInstance, wires the adapter's load-more
 * to the view model, and observes the view model's videos. The first page replaces the list and
 * later pages append to it. A short page ends paging. For position 0, the first card's padded
 * screen bounds are posted on the event bus a second after the first page arrives.
 */
package com.quaronia.finevideo.module.main.image_matting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentImageMattingListBinding
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.adapter.ImageMattingListAdapter
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingGuidePosition
import com.quaronia.finevideo.module.main.image_matting.gudie.ImageMattingGuideActivity
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingListVM
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.DensityUtil
import unnamed.DimenUtils
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.MainTabSwitchEvent
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

class ImageMattingListFragment :
    BaseVBFragment<FragmentImageMattingListBinding, ImageMattingListVM>(),
    BaseQuickAdapter.OnItemClickListener {
    /**
     * Created in initView, so it stays null until the view is set up.
     */
    var adapter: ImageMattingListAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to an empty string when there are no arguments or the key is absent. The
        // load-more lambda and the first fetch both capture this same id.
        val classifyId = arguments?.getString(StringDecoder.decode("", ""))?:""
        val classifyName = arguments?.getString(StringDecoder.decode("", ""))?:""
        // Nullable: it is null without arguments and -1 when the key is missing. Only the value 0
        // enables the guide-bounds post below.
        val position = arguments?.getInt(positionArgKey, -1)
        // Set before the adapter is built, because the adapter receives the tab name at
        // construction.
        getViewModel().tabName = classifyName
        adapter = ImageMattingListAdapter(mutableListOf(), getViewModel().tabName).apply {
            setOnItemClickListener(this@ImageMattingListFragment)
        }
        adapter?.setOnLoadMoreListener(
            {
                // The page must be bumped before the fetch, because the observer tells append from
                // replace by checking page > 1.
                getViewModel().page = getViewModel().page + 1
                getViewModel().getImageMattingClassIdList(classifyId)
            }, getBinding().rvList
        )
        adapter?.setEnableLoadMore(true)
        adapter?.setPreLoadNumber(15)
        // The three dimensions and the 4dp spacing set the gaps between the staggered cards.
        getBinding().rvList.addItemDecoration(
            StaggeredItemDecoration(
                resources.getDimension(R.dimen.dist_10).toInt(),
                resources.getDimension(R.dimen.dist_12).toInt(),
                resources.getDimension(R.dimen.dist_12).toInt()
            ).also {
                it.setSpacing(DimenUtils.dpToPx(4f))
            })
        getBinding().rvList.adapter = adapter
        getViewModel().videos.observe(viewLifecycleOwner) {
            // Example: page 1 replaces the data and calls showTabGuide, while page 2 or later
            // calls addData on the existing list.
            val isLoadMore = getViewModel().page > 1
            if (isLoadMore) {
                adapter?.addData(it)
            } else {
                adapter?.setNewData(it)
                showTabGuide()
            }
            // A full page keeps paging on. A short one, such as 12 items when pageSize is 20,
            // calls loadMoreEnd(true), so no further page is requested.
            if (it.size >= getViewModel().pageSize) {
                adapter?.loadMoreComplete()
            } else {
                adapter?.loadMoreEnd(true)
            }
            // On the first page of the first tab, post the first item's on-screen bounds for the guide overlay
            if (!isLoadMore && position == 0 && !GuidePrefs.getBoolean(
                    StringDecoder.decode("", ""),
                    false
                )
            ) {
                // The 1000 ms delay lets the list lay out its first child before it is measured.
                // If no child exists yet, nothing is posted.
                getBinding().rvList.postDelayed({
                    if (getBinding().rvList.childCount > 0) {
                        val firstChildView = getBinding().rvList.getChildAt(0) ?: return@postDelayed
                        val video = it[0]
                        val url = if (StringUtils2.isNotEmpty(video.coverGifUrl)) {
                            video.coverGifUrl!!
                        } else {
                            video.coverUrl.orEmpty()
                        }
                        // The bounds are padded by 8dp on every side. Example: at 3x density, a
                        // child at screen x=100 gives left 76 and a width 48px larger than
                        // measured.
                        val width = firstChildView.measuredWidth +
                            DensityUtil.dp2px(16, AppContext.getInstance())
                        val height = firstChildView.measuredHeight +
                            DensityUtil.dp2px(16, AppContext.getInstance())
                        val location = IntArray(2)
                        firstChildView.getLocationOnScreen(location)
                        val left = location[0] - DensityUtil.dp2px(8, AppContext.getInstance())
                        val top = location[1] - DensityUtil.dp2px(8, AppContext.getInstance())
                        // A null id or name becomes an empty string, so the bounds object never
                        // receives null for these two values.
                        val guideId = video.ringAdId ?: ""
                        val name = video.name ?: ""
                        val videoUrl = if (StringUtils2.isNotEmpty(video.coverGifUrl)) {
                            video.coverGifUrl!!
                        } else {
                            video.coverUrl.orEmpty()
                        }
                        // Posts event code 10035. url and videoUrl are computed the same way, so
                        // both carry the GIF cover when one exists and the static cover otherwise.
                        EventBus
                            .getDefault()
                            .post(
                                EventMessage(
                                    10035,
                                    ImageMattingGuidePosition(
                                        left, top, width,
                                        height, url, "", guideId, name, videoUrl
                                    )
                                )
                            )
                    }
                }, 1000)
            }
        }
        // The first fetch uses the view model's current page.
        getViewModel().getImageMattingClassIdList(classifyId)
    }

    /**
     * The flag lives on this fragment's view model. Because every first-page delivery calls this
     * method, the flag limits markTabSeen(14) on the activity-scoped MainVM to a single call.
     */
    fun showTabGuide() {
        if (getViewModel().tabGuideShown) {
            return
        }
        getViewModel().tabGuideShown = true
        getActivityViewModel(MainVM::class.java).markTabSeen(14)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rejects stale or out-of-range positions before getItem is used.
        if (adapter is ImageMattingListAdapter && position >= 0 && position < adapter.itemCount) {
            adapter.getItem(position)?.let {
                // videoType is checked before itemType, so an item with videoType 2 always opens
                // the guide, even if its itemType is 45.
                if (it.videoType == 2) {
                    // Kotlin's toString on a null value yields the text "null", unlike the ""
                    // fallback used in initView.
                    val guideId = it.ringAdId.toString()
                    val name = it.name.toString()
                    val videoUrl = if (StringUtils2.isNotEmpty(it.coverGifUrl)) {
                        it.coverGifUrl!!
                    } else {
                        it.coverUrl.orEmpty()
                    }
                    ImageMattingGuideActivity.start(
                        requireActivity(),
                        guideId,
                        name,
                        getViewModel().tabName,
                        videoUrl
                    )
                    VideoEffectTracker.trackEvent(StringDecoder.decode("", ""))
                } else if (it.itemType == 45) {
                    openTemplateTab(it)
                } else {
                    // The category id is read again from the arguments, with the same empty-string
                    // fallback as in initView.
                    val classifyId = arguments?.getString(StringDecoder.decode("", ""))?:""
                    ImageMattingDetailActivity.start(
                        requireActivity(),
                        getViewModel().tabName,
                        it.id,
                        classifyId,
                        it.coverUrl,
                        it.videoUrl,
                        it.uiJsonUrl,
                        it.extraJsonUrl
                    )
                    // The track info is stored first and then read back. The apply block fires the
                    // event only when the stored info is non-null.
                    VideoEffectTracker.setCurrentTrackInfo(
                        VideoEffectTrackInfo.fromVideoItemWithType(
                            it,
                            getViewModel().tabName,
                            StringDecoder.decode("", "")
                        )
                    )
                    VideoEffectTracker.getCurrentTrackInfo()?.apply {
                        VideoEffectTracker.trackEventWithInfo(StringDecoder.decode("", ""), this)
                    }
                }
            }
        }
    }

    fun openTemplateTab(video: VideoItem) {
        // redirectUrl is parsed as JSON. A parse exception is printed and gives null, which skips
        // the event.
        val tab: TemplateListTabItem? = try {
            Gson().fromJson(video.redirectUrl, TemplateListTabItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The tab switch is posted only for a positive tabId and a non-empty classifyId.
        if (tab != null && tab.tabId > 0 && StringUtils2
                .isNotEmpty(tab.classifyId)
        ) {
            // Posted as event code 10034, with -1 as the second field.
            val event = MainTabSwitchEvent(tab.tabId, -1, tab.classifyId)
            EventBus
                .getDefault()
                .post(
                    EventMessage<MainTabSwitchEvent>(
                        10034,
                        event
                    )
                )
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentImageMattingListBinding {
        // Inflates without the container, so the root's layout params come from whoever attaches
        // the view.
        return FragmentImageMattingListBinding.inflate(inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Exposed as a static field for Java callers. newInstance and initView share this key, so
         * the stored and the read position always match.
         */
        @JvmField
        val positionArgKey = StringDecoder.decode("", "")
        /**
         * Builds the argument bundle that initView reads back: the category id, the tab name and
         * the position.
         */
        fun newInstance(classifyId: String, tabName: String, position: Int):
                ImageMattingListFragment {
            val fragment = ImageMattingListFragment()
            val args = Bundle()
            args.putString(StringDecoder.decode("", ""), classifyId)
            args.putString(StringDecoder.decode("", ""), tabName)
            args.putInt(positionArgKey, position)
            fragment.arguments = args
            return fragment
        }
    }
}
