/*
 * Shows a paged grid of VideoItems for the category in the arguments, loaded through
 * ImageMattingListVM. loadData asks for the view model's current page. The videos observer
 * replaces the list on page 1 and appends on later pages. A page shorter than pageSize ends
 * load-more. A tap converts every non-ad item to a VideoTemplateItem and opens VideoDetailActivity
 * with the list and the tapped item's index in it.
 */
package com.quaronia.finevideo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentVideoListBinding
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingListVM
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.VideoListAdapter
import com.quaronia.finevideo.ui.widget.VideoListItemDecoration
import unnamed.DensityUtil
import unnamed.StringDecoder

class VideoListFragment : BaseVBFragment<FragmentVideoListBinding, ImageMattingListVM>(),
    VideoListAdapter.ItemClickListener {
    private var adapter: VideoListAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoListBinding =
        FragmentVideoListBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        // 16 dp converted to pixels, giving the same spacing on every density.
        val space = DensityUtil.dp2px(16, requireContext())
        binding.videoList.addItemDecoration(VideoListItemDecoration(space, space, space))
        adapter = VideoListAdapter(R.layout.item_video_list, ArrayList(), arguments?.getString(KEY_TAB_NAME), 2).apply {
            setItemClickListener(this@VideoListFragment)
            bindToRecyclerView(binding.videoList)
            // The page is raised before loading, so the observer sees a page above 1 and appends.
            setOnLoadMoreListener({
                viewModel.page++
                loadData()
            }, binding.videoList)
        }
        viewModel.videos.observe(viewLifecycleOwner) {
            // Page 1 replaces the list, which is how refreshData clears old rows; higher pages
            // append.
            if (viewModel.page > 1) adapter?.addData(it) else adapter?.setNewData(it)
            // With pageSize 20, a page of 20 items keeps load-more on, while 12 ends it.
            if (it.size >= viewModel.pageSize) adapter?.loadMoreComplete() else adapter?.loadMoreEnd(true)
        }
        loadData()
    }

    fun refreshData() {
        // Resetting to page 1 makes the next result replace the list instead of appending.
        viewModel.page = 1
        loadData()
    }

    private fun loadData() {
        viewModel.getImageMattingClassIdList(arguments?.getString(KEY_CATEGORY) ?: "")
    }

    override fun onItemClick(view: View?, position: Int) {
        val items = adapter?.data ?: return
        val item = items.getOrNull(position) ?: return
        // Ads are dropped, so detail indices can differ from adapter positions; the index is
        // looked up by id below.
        val templates = items.filter { !it.isAdItemType }
            .mapTo(ArrayList()) { VideoTemplateItem().apply { exchangeByVideoItem(it) } }
        val intent = Intent(requireContext(), VideoDetailActivity::class.java)
        intent.putExtra(StringDecoder.decode("", ""), templates)
        intent.putExtra(StringDecoder.decode("", ""), arguments?.getString(KEY_TAB_NAME))
        // Gives -1 when the tapped item is an ad or no template id matches.
        intent.putExtra(StringDecoder.decode("", ""), templates.indexOfFirst { it.templateId == item.id })
        startActivity(intent)
    }

    companion object {
        private const val KEY_CATEGORY = "category"
        private const val KEY_TAB_NAME = "tabName"

        fun newInstance(
            position: Int,
            category: String,
            tabName: String,
            modelType: Int,
            isFirstTime: Boolean,
            isEffect: Boolean
        ): VideoListFragment = VideoListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CATEGORY, category)
                putString(KEY_TAB_NAME, tabName)
            }
        }
    }
}
