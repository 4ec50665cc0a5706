/*
 * Shows one template tab either as a single-column list of new materials or as a two-column
 * staggered grid of video items, depending on the view model's materialMode. initData first feeds
 * the fragment arguments to the view model. It then builds the RecyclerView and subscribes to the
 * view-model streams before starting the first fetch, so results land in adapters that are already
 * bound. Paging is driven by the view model, which is registered as the grid adapter's load-more
 * listener. A tap on a grid item either opens the face detail screen or, for redirect items, posts
 * a tab-switch event, and every handled tap is tracked.
 */
package com.quaronia.finevideo.module.main.template

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentPhotoShowListBinding
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.main.main.bean.TemplateListTabItem
import com.quaronia.finevideo.module.main.template.adapter.PhotoShowListAdapter
import com.quaronia.finevideo.module.main.template.vm.PhotoShowListVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.adapter.NewMaterialListAdapter
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import unnamed.CustomLoadMoreView
import unnamed.DensityUtil
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.StringUtils2
import unnamed.TemplateTabParams
import unnamed.VideoEffectTracker
import unnamed.xh4

class PhotoShowListFragment :
    BaseVBFragment<FragmentPhotoShowListBinding, PhotoShowListVM>(),
    BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * Packs the classify id, the tab name and the material flag into arguments, which initData
         * later passes to restoreFromBundle.
         */
        fun newInstance(
            classifyId: String,
            tabName: String,
            isNewMaterial: Boolean = false
        ): PhotoShowListFragment {
            return PhotoShowListFragment().apply {
                arguments = Bundle().apply {
                    putString(xh4.FF47("", ""), classifyId)
                    putString(xh4.FF47("", ""), tabName)
                    putBoolean(xh4.FF47("", ""), isNewMaterial)
                }
            }
        }
    }

    /**
     * Stays null in material mode, so the grid handlers below use safe calls and do nothing there.
     */
    private var adapter: PhotoShowListAdapter? = null

    // 懒加载新物料适配器
    private val mNewMaterialAdapter by lazy {
        NewMaterialListAdapter()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoShowListBinding {
        return FragmentPhotoShowListBinding.inflate(inflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 从Bundle恢复ViewModel参数
        arguments?.let { viewModel.restoreFromBundle(it) }
        // 设置RecyclerView
        setupRecyclerView()
        // 订阅ViewModel数据
        viewModel.refreshVideos.observe(viewLifecycleOwner) { applyNewData(it) }
        viewModel.materials.observe(viewLifecycleOwner) { applyNewMaterialData(it) }
        viewModel.loadMoreVideos.observe(viewLifecycleOwner) { appendData(it) }
        viewModel.loadMoreEnd.observe(viewLifecycleOwner) { handleLoadMoreEnd(it) }
        // Observers are registered before launchFetch so the first load is not missed.
        viewModel.loading.observe(viewLifecycleOwner) { handleLoadMoreComplete(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { handleTitleChange(it) }
        // 触发初始数据加载
        viewModel.launchFetch(refresh = false)
    }

    private fun setupRecyclerView() {
        // Material mode gets a plain linear list with no load-more and no click handling.
        if (viewModel.materialMode) {
            binding.rvPhotoShowList.layoutManager = LinearLayoutManager(requireContext())
            // 绑定新物料适配器
            mNewMaterialAdapter.bindToRecyclerView(binding.rvPhotoShowList)
        } else {
            // 设置瀑布流布局
            binding.rvPhotoShowList.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    // GAP_HANDLING_NONE stops the layout manager from moving items between columns
                    // to close gaps.
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }
            // Spacing of 16dp and a bottom offset of 4dp, converted to pixels for the current
            // screen density.
            binding.rvPhotoShowList.addItemDecoration(
                StaggeredItemDecoration(
                    DensityUtil.dp2px(16, requireContext()),
                    DensityUtil.dp2px(16, requireContext()),
                    DensityUtil.dp2px(16, requireContext())
                ).apply {
                    setBottomOffset(DensityUtil.dp2px(4, requireContext()))
                })

            // 初始化适配器
            adapter = PhotoShowListAdapter(mutableListOf(), categoryName = viewModel.tabId).apply {
                bindToRecyclerView(binding.rvPhotoShowList)
                // 设置加载更多
                setOnLoadMoreListener(viewModel, binding.rvPhotoShowList)
                // The next page is requested once scrolling comes within 6 items of the end.
                // Load-more is switched off when the first page does not fill the screen.
                disableLoadMoreIfNotFullPage()
                setLoadMoreView(CustomLoadMoreView())
                setPreLoadNumber(6)
                setEnableLoadMore(true)
                setOnItemClickListener(this@PhotoShowListFragment)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Ignores positions outside the adapter and items that are null.
        if (adapter is PhotoShowListAdapter && position >= 0) {
            if (position < adapter.itemCount) {
                val template = adapter.getItem(position) as VideoItem? ?: return
                // itemType 45 takes the redirect path, and every other type opens the detail
                // screen.
                if (template.itemType != 45) {
                    // 跳转到详情页
                    val ids = viewModel.videos.filter {
                        !it.isAdItemType && it.itemType == 3
                    }.mapTo(ArrayList<String>()) { it.id ?: "" }
                    FaceDetailActivity.start(
                        requireContext(),
                        ids.indexOfFirst { it == template.id },
                        viewModel.tabId,
                        ids
                    )
                } else {
                    handleRedirectItem(template)
                }
                // Tracking runs after either branch.
                clickTrack(template)
            }
        }
    }

    /**
     * 点击上报
     */
    private fun clickTrack(template: VideoItem) {
        // The info is stored in the tracker's shared field before being sent. Its combined label
        // joins tab id and name, so tab 12 and name Foo give "12-Foo".
        VideoEffectTracker.trackInfo = VideoEffectTrackInfo(
            template.templateLockType,
            xh4.FF47("", ""),
            viewModel.tabId,
            template.name ?: "",
            "${viewModel.tabId}-${template.name}",
            template.id ?: ""
        )
        VideoEffectTracker.track(
            xh4.FF47("", ""),
            VideoEffectTracker.trackInfo!!
        )
    }

    /**
     * 处理重定向item
     */
    private fun handleRedirectItem(template: VideoItem) {
        // redirectUrl is parsed as JSON. Malformed input is logged and yields null, in which case
        // nothing is posted.
        val templateListTabItem = try {
            Gson().fromJson(template.redirectUrl, TemplateListTabItem::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Posts only when tabId is positive and classifyId is not blank. The middle parameter is
        // fixed at -1.
        if (templateListTabItem != null && templateListTabItem.tabId > 0 && StringUtils2.isNotBlank(templateListTabItem.classifyId)) {
            val params = TemplateTabParams(
                templateListTabItem.tabId,
                -1,
                templateListTabItem.classifyId
            )
            // Other subscribers receive the params in event 10034.
            EventBus.getDefault()
                .post(EventMessage(10034, params))
        }
    }

    private fun applyNewData(data: List<VideoItem>) {
        adapter?.setNewData(data)
    }

    private fun applyNewMaterialData(data: List<NewMaterialList>) {
        // 使用 mNewMaterialAdapter
        mNewMaterialAdapter.setNewData(data)
    }

    private fun appendData(data: List<VideoItem>) {
        adapter?.addData(data)
    }

    private fun handleLoadMoreEnd(gone: Boolean) {
        // Only a true value marks the end of paging. False is ignored.
        if (gone) adapter?.loadMoreEnd()
    }

    private fun handleLoadMoreComplete(hide: Boolean) {
        // Each loading emission, whatever its value, ends the load-more state and posts event
        // 20019.
        adapter?.loadMoreComplete()
        EventBus.getDefault().post(EventMessage(20019, null))
    }

    private fun handleTitleChange(title: String) {
        updateTitle(title)
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        // Passes refresh = true, unlike the initial load in initData.
        viewModel.launchFetch(refresh = true)
    }
}
