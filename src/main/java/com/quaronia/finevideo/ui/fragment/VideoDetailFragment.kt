/*
 * Drives one video template page through VideoDetailVM. Arguments seed the view model. LiveData
 * observers bind the detail, toggle the collect state, and show download progress and result. The
 * looping preview pauses on event 20001 and resumes on event 20002 only for this page's video id,
 * and it also follows onResume and onPause. The make button starts one material download at a
 * time, held as the view model's requestScope, which interceptBackPressed can cancel. A detail the
 * view model already holds is rebound instead of fetched again.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBFragment
import com.quaronia.finevideo.databinding.FragmentVideoDetailBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.video.vm.VideoDetailVM
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.ToastUtils2

/** One page of the video template pager: preview, collect, and the material download with its progress. */
class VideoDetailFragment : BaseVBFragment<FragmentVideoDetailBinding, VideoDetailVM>() {

    private var subscription: Disposable? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVideoDetailBinding =
        FragmentVideoDetailBinding.inflate(inflater, container, false)

    override fun initView(savedInstanceState: Bundle?) {
        val vm = getViewModel()
        vm.videoUrl = arguments?.getString(ARG_VIDEO_URL)
        // A missing arguments bundle or key gives -1.
        vm.selectedIndex = arguments?.getInt(ARG_SELECTED_INDEX, -1) ?: -1
        vm.tabIndex = arguments?.getInt(ARG_INDEX) ?: 0
        vm.videoId = arguments?.getString(ARG_TEMPLATE_ID)
        vm.getDetailLiveData().observe(viewLifecycleOwner) { detail ->
            if (vm.isDetailValid(detail)) bindDetail(detail!!)
            else ToastUtils2.showMessageRes(R.string.toast_get_template_detail_faild, requireContext())
        }
        vm.getCollectLiveData().observe(viewLifecycleOwner) {
            // The state is flipped locally instead of read from the response, so the observer must
            // fire once per collect request. The detail's flag is kept in step, and event 10017 is
            // posted.
            vm.isCollected = !vm.isCollected
            vm.currentDetail?.isCollect = vm.isCollected
            updateCollectIcon()
            EventBus.getDefault().post(EventMessage<Any>(10017))
        }
        vm.getProgressLiveData().observe(viewLifecycleOwner) { progress ->
            getBinding().pbDownload.progress = progress
            getBinding().tvProgress.text = getString(R.string.video_detail_download_progress, progress)
        }
        vm.getDownloadStateLiveData().observe(viewLifecycleOwner) { success ->
            vm.requestScope = null
            vm.materialReady = success
            showDownloading(false)
            ToastUtils2.showMessageRes(
                if (success) R.string.video_detail_download_done else R.string.video_detail_download_failed,
                requireContext()
            )
        }
        getBinding().ivCollect.setOnClickListener {
            // Sends 1 when already collected and 0 otherwise; nothing is sent before a detail is
            // bound.
            vm.currentDetail?.let { vm.collectVideo(it.videoTemplateId, if (vm.isCollected) 1 else 0) }
        }
        getBinding().tvBtnMake.setOnClickListener { downloadMaterial() }
        // Observed on the main thread because the handler touches the VideoView; the subscription
        // is disposed in onDestroyView.
        subscription = EventBus.getDefault().toObservable(EventMessage::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.code == 20001) {
                    // isPaused keeps onResume and bindDetail from restarting playback until event
                    // 20002 arrives with this page's video id.
                    vm.isPaused = true
                    getBinding().vvPreview.pause()
                } else if (event.code == 20002 && event.data == vm.videoId && vm.isPaused) {
                    vm.isPaused = false
                    getBinding().vvPreview.start()
                }
            }
        // A detail already held by the view model is bound directly; otherwise it is fetched by
        // videoId.
        vm.currentDetail?.let { bindDetail(it) } ?: vm.loadVideoDetail(vm.videoId)
    }

    fun isViewReady(): Boolean = isViewAvailable()

    /**
     * Switches this page to another template: a given detail binds at once, and a null one
     * triggers a load.
     */
    fun setDetailLoading(templateId: String?, detail: VideoDetailResponse?) {
        getViewModel().videoId = templateId
        if (detail != null) bindDetail(detail) else getViewModel().loadVideoDetail(templateId)
    }

    /** While the material downloads, back cancels the download instead of leaving the page. */
    fun interceptBackPressed(): Boolean {
        // Returns false when no download runs, leaving back handling to the caller.
        val scope = getViewModel().requestScope ?: return false
        scope.cancel()
        getViewModel().requestScope = null
        showDownloading(false)
        return true
    }

    /**
     * Collect and download read their state from the view model, so the detail, collect flag and
     * material URL are stored there first.
     */
    private fun bindDetail(detail: VideoDetailResponse) {
        val vm = getViewModel()
        vm.currentDetail = detail
        vm.isCollected = detail.isCollect
        vm.materialUrl = detail.materialUrl
        getBinding().tvTemplateName.text = detail.name
        updateCollectIcon()
        Glide.with(this).load(detail.coverUrl).into(getBinding().ivCover)
        // The detail's URL wins and falls back to the argument URL; when both are empty, no
        // preview is set and the cover stays.
        val url = detail.videoUrl.ifEmpty { vm.videoUrl.orEmpty() }
        // Types the view model marks as special get no preview.
        if (url.isNotEmpty() && !vm.isSpecialType(detail)) {
            getBinding().vvPreview.setVideoPath(url)
            // The cover stays until the player is prepared and only then hides.
            getBinding().vvPreview.setOnPreparedListener { player ->
                player.isLooping = true
                getBinding().ivCover.visibility = View.GONE
            }
            // Starts only if the page is resumed, so an off-screen page stays silent until its
            // onResume starts playback.
            if (vm.autoPlay && !vm.isPaused && isResumed) getBinding().vvPreview.start()
        }
    }

    override fun onResume() {
        super.onResume()
        if (getViewModel().autoPlay && !getViewModel().isPaused) getBinding().vvPreview.start()
    }

    override fun onPause() {
        getBinding().vvPreview.pause()
        super.onPause()
    }

    private fun downloadMaterial() {
        val vm = getViewModel()
        // Taps while a download is running are ignored.
        if (vm.requestScope != null) return
        // Without a material URL there is nothing to fetch, so the detail-failure toast is shown
        // instead.
        if (vm.materialUrl.isNullOrEmpty()) {
            ToastUtils2.showMessageRes(R.string.toast_get_template_detail_faild, requireContext())
            return
        }
        vm.downloadPath = FileUtils.getMaterialDownloadDir()
        showDownloading(true)
        // The returned scope is kept so back can cancel it and the download-state observer can
        // clear it.
        vm.requestScope = vm.downloadMaterial()
    }

    private fun showDownloading(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        getBinding().pbDownload.visibility = visibility
        getBinding().tvProgress.visibility = visibility
        // Disables the make button while downloading, alongside the requestScope check.
        getBinding().tvBtnMake.isEnabled = !show
    }

    private fun updateCollectIcon() {
        getBinding().ivCollect.setImageResource(
            if (getViewModel().isCollected) R.mipmap.ic_detail_collected else R.mipmap.ic_detail_collect
        )
    }

    override fun onDestroyView() {
        // Disposed together with the view, so bus events stop reaching this binding; stopPlayback
        // releases the player.
        subscription?.dispose()
        getBinding().vvPreview.stopPlayback()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_VIDEO_URL = "video_url"
        private const val ARG_SELECTED_INDEX = "selected_index"
        private const val ARG_INDEX = "index"
        private const val ARG_TEMPLATE_ID = "template_id"

        fun newInstance(videoUrl: String?, selectedIndex: Int, index: Int, templateId: String?): VideoDetailFragment =
            VideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_VIDEO_URL, videoUrl)
                    putInt(ARG_SELECTED_INDEX, selectedIndex)
                    putInt(ARG_INDEX, index)
                    putString(ARG_TEMPLATE_ID, templateId)
                }
            }
    }
}
