/*
 * Hosts a photo-based template edit screen: it takes a VideoDetailModel from the launching intent,
 * stores it on FuseFaceEditVM, reports tracking, and immediately opens the material selector so
 * the user picks a picture first. A picked file returns through onActivityResult into
 * handleSelectedFile, which asks the view model to convert it using the template's three JSON
 * URLs. The view model's LiveData then drives the UI: the loading overlay with its animator, the
 * Base64 preview image, the thumbnail list and its selection, toasts, and the final result intent
 * that opens FuseFaceResultActivity. Most user actions are refused with a toast while
 * viewModel.isBusy() is true.
 */
package com.quaronia.finevideo.module.fuseface.page

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Base64
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFuseFaceEditBinding
import com.quaronia.finevideo.module.fuseface.vm.FuseFaceEditVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewConvertListAdapter
import com.quaronia.finevideo.module.videoeffect.aiface.AIFacePreviewRemoveImgDialog
import com.quaronia.finevideo.module.videoeffect.preview.back.VideoEffectPreviewBackDialog
import com.quaronia.finevideo.module.wallpaper.NiceWallpaperPreviewActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DensityUtil
import unnamed.GlideImageLoader
import unnamed.Strings
import unnamed.StringUtils
import unnamed.ToastUtils
import unnamed.TrackReporter
import unnamed.UnlockCallback
import unnamed.UnlockManager
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.WebpFrameLoader

class FuseFaceEditActivity : BaseVBActivity<ActivityFuseFaceEditBinding, FuseFaceEditVM>() {

    /**
     * Created on first use in initRecyclerView; its data comes from imagePaths and its highlighted
     * row from selectedIndex.
     */
    private val listAdapter: AIFacePreviewConvertListAdapter by lazy { AIFacePreviewConvertListAdapter() }
    /**
     * Stays null until initListeners calls initLoadingAnimator; setLoadingVisible uses safe calls,
     * so a loading change before then only toggles the overlay.
     */
    private var loadingAnimator: ObjectAnimator? = null // 动画对象

    companion object {
        val EXTRA_PAGE_KEY = Strings.decode("", "")
        val EXTRA_TEMPLATE_DETAIL = Strings.decode("", "")

        /**
         * initData reads the model back with getSerializableExtra under the same
         * EXTRA_TEMPLATE_DETAIL key.
         */
        fun start(context: Context, item: VideoDetailModel) {
            val starter = Intent()
                .putExtra(EXTRA_TEMPLATE_DETAIL, item)
                .setClass(context, FuseFaceEditActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * A missing or wrongly typed extra only shows a toast and returns, so the activity stays open
     * without a model and no selector is opened.
     */
    override fun initData() {
        val item = intent.getSerializableExtra(EXTRA_TEMPLATE_DETAIL)
        if (item == null || item !is VideoDetailModel) {
            ToastUtils.show(R.string.toast_get_template_detail_faild, this)
            return
        }

        viewModel.videoDetailModel = item
        // The track info is held globally on VideoEffectTracker, and the click and report helpers
        // below read it from there.
        VideoEffectTracker.trackInfo = VideoEffectTrackInfo(
            item.templateLockType,
            Strings.decode("", ""),
            item.categoryName ?: "",
            item.templateName ?: "",
            "${item.categoryName}-${item.templateName}",
            item.templateId ?: ""
        )
        // Must follow the assignment above, because reportTrackInfo does nothing while trackInfo
        // is null.
        reportTrackInfo()

        openMaterialSelector()
    }

    override fun initListeners() {
        // These run before the observers are registered, so the list adapter is bound and the
        // animator exists by the time any LiveData value arrives.
        initRecyclerView()
        initLoadingAnimator()
        binding.ivBack.setOnClickListener {
            showBackDialog()
        }
        binding.ivReplaceBtn.setOnClickListener {
            trackClickEvent(Strings.decode("", ""))
            // A second selection is blocked while a conversion or unlock is in progress.
            if (viewModel.isBusy()) {
                ToastUtils.show(Strings.decode("", ""), this)
                return@setOnClickListener
            }
            openMaterialSelector()
        }
        binding.tvBtnSelectPictureToMake.setOnClickListener {
            trackClickEvent(Strings.decode("", ""))
            if (viewModel.isBusy()) {
                ToastUtils.show(Strings.decode("", ""), this)
                return@setOnClickListener
            }
            openMaterialSelector()
        }
        binding.tvBtnSetWallpaper.setOnClickListener {
            trackClickEvent(Strings.decode("", ""))
            // Non-VIP users go straight to the wallpaper preview with the temp file path; VIP
            // users first get the loading overlay and an unlock request, and the callback clears
            // loading and hands the outcome to handleStorageResult.
            lifecycleScope.launch {
                val path = viewModel.getTempFilePath()
                withContext(Dispatchers.IO){
                    if (UserVipManager.isVipActive().not()) {
                        NiceWallpaperPreviewActivity.Launcher.start(this@FuseFaceEditActivity, path)
                        return@withContext
                    }
                    viewModel.setLoading(true)
                    UnlockManager.requestUnlock(
                        path = path,
                        isVipUser = true,
                        activity = this@FuseFaceEditActivity,
                        unlockCallback = object : UnlockCallback {
                            override fun onResult(granted: Boolean) {
                                viewModel.setLoading(false)
                                handleStorageResult(granted)
                            }
                        }
                    )
                }
            }
        }
        binding.tvBtnMake.setOnClickListener {
            trackClickEvent(Strings.decode("", ""))
            if (viewModel.isBusy()) {
                ToastUtils.show(Strings.decode("", ""), this)
                return@setOnClickListener
            }
            viewModel.makeWork()
        }
        viewModel.loading.observe(this) { isLoading ->
            setLoadingVisible(isLoading)
        }
        // An empty result falls back to the cover; otherwise the value is treated as Base64 image
        // bytes (NO_WRAP) and loaded as a bitmap through a WebpFrameLoader transform built with
        // 10.
        viewModel.currentResult.observe(this) { previewPath ->
            if (StringUtils.isEmpty(previewPath)) {
                showCoverPreview()
                return@observe
            }
            setHandleButtonsVisible(true)
            val roundTransformation = WebpFrameLoader(this, 10)
            Glide.with(this)
                .asBitmap()
                .load(Base64.decode(previewPath, Base64.NO_WRAP))
                .transform(roundTransformation)
                .into(binding.ivPreview)
        }
        // The new list replaces the adapter data wholesale; an empty list also restores the cover
        // preview.
        viewModel.imagePaths.observe(this) { pathList ->
            listAdapter.setNewData(pathList)
            if (pathList.isEmpty()) {
                showCoverPreview()
            }
        }
        // After showing the message, the last list entry is selected again, or the cover is shown
        // when the list is empty.
        viewModel.toastMessage.observe(this) { path ->
            ToastUtils.show(path, this)
            // 选中列表最后一项
            val currentList = (viewModel.imagePaths.value ?: arrayListOf()) as ArrayList
            if (currentList.isNotEmpty()){
                viewModel.selectPath(currentList.lastIndex)
            }else {
                showCoverPreview()
            }
        }
        // finish() follows the launch, so backing out of the result screen does not return here.
        viewModel.resultIntent.observe(this) { resultIntent ->
            TrackReporter.report(com.quaronia.finevideo.module.fuseface.vm.FuseFaceEditVM.TAG, Strings.decode("", ""))
            resultIntent.setClass(this, FuseFaceResultActivity::class.java)
            startActivity(resultIntent)
            finish()
        }
        viewModel.selectedIndex.observe(this) { progress ->
            listAdapter.setSelectedPosition(progress)
        }
    }

    private fun initRecyclerView() {
        with(binding.rvConvertList) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Every item, including the last, gets a 10 dp gap on its right side.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = DensityUtil.dp2px(10, this@FuseFaceEditActivity)
                }
            })
            listAdapter.bindToRecyclerView(this)
            listAdapter.setOnItemClickListener { _, _, position ->
                if (viewModel.isBusy()){
                    ToastUtils.show(Strings.decode("", ""), context)
                    return@setOnItemClickListener
                }
                viewModel.selectPath(position)
            }
            // Returning true in both branches consumes the long press, so no click fires after it.
            listAdapter.setOnItemLongClickListener { _, _, position ->
                trackClickEvent(Strings.decode("", ""))
                if (viewModel.isBusy()){
                    ToastUtils.show(Strings.decode("", ""), context)
                    return@setOnItemLongClickListener true
                }
                // The position captured at long-press time is what gets removed once the dialog
                // confirms.
                val newDialog = AIFacePreviewRemoveImgDialog(this@FuseFaceEditActivity) {
                    viewModel.removeImageAt(position)
                }
                newDialog.showPopupWindow()
                return@setOnItemLongClickListener true
            }
        }
    }

    /**
     * Only a granted result tracks the page and calls makeWork(true); a denial shows a toast and
     * changes nothing else.
     */
    private fun handleStorageResult(granted: Boolean) {
        if (granted) {
            ToastUtils.show(Strings.decode("", ""), this)
            VideoEffectTracker.trackPage(EXTRA_PAGE_KEY)
            viewModel.makeWork(true)
        } else {
            ToastUtils.show(Strings.decode("", ""), this)
        }
    }

    /**
     * Ignored entirely while busy, so neither the back button nor a system back press can
     * interrupt work; the dialog's action reopens the material selector.
     */
    private fun showBackDialog() {
        if (viewModel.isBusy()) {
            return
        }
        trackClickEvent(Strings.decode("", ""))
        VideoEffectPreviewBackDialog.create(
            {
                openMaterialSelector()
            },
            true,
        ).show(supportFragmentManager, com.quaronia.finevideo.module.fuseface.vm.FuseFaceEditVM.TAG + Strings.decode("", ""))
    }

    private fun openMaterialSelector() {
        viewModel.trackEvent(Strings.decode("", ""))
        SelectMaterialActivity.start(this, 10)
    }

    /**
     * All three template URLs must be non-empty; they are read from the view model's model, which
     * stays null if initData returned early, making this take the else path.
     */
    private fun handleSelectedFile(file: LocalFile) {
        val configJsonUrl = viewModel.videoDetailModel?.configJsonUrl // 获取配置文件的 URL
        val uiJsonUrl = viewModel.videoDetailModel?.uiJsonUrl // 获取UI配置文件的 URL
        val extraJsonUrl = viewModel.videoDetailModel?.extraJsonUrl // 获取额外配置文件的 URL
        // 检查所有必要的路径和 URL 是否有效
        if (StringUtils.isNotEmpty(file.path) &&
            StringUtils.isNotEmpty(configJsonUrl) &&
            StringUtils.isNotEmpty(uiJsonUrl) &&
            StringUtils.isNotEmpty(extraJsonUrl)
        ) {
            viewModel.trackEvent(Strings.decode("", ""))
            // The raw picked image is shown at once, so the preview is not left blank while the
            // conversion runs.
            Glide.with(binding.ivPreview).asBitmap().load(file.path).into(binding.ivPreview)
            val inputImage = file.path // 输入图像路径
            viewModel.requestConvert(inputImage, uiJsonUrl!!, configJsonUrl!!, extraJsonUrl!!)
        } else {
            // On invalid input, loading is cleared and the path and URL values are sent to
            // tracking instead of being converted.
            viewModel.setLoading(false)
            viewModel.trackEvent(
                Strings.decode("", ""), Strings.decode("", "") + file.path +
                        Strings.decode("", "") + configJsonUrl +
                        Strings.decode("", "") + uiJsonUrl +
                        Strings.decode("", "") + extraJsonUrl
            )
        }
    }

    /**
     * Starting the animator here restarts it from 0 each time loading turns on, and cancel leaves
     * it where it stopped.
     */
    private fun setLoadingVisible(isLoading: Boolean) {
        if (isLoading) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
        } else if (isLoading.not()) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = View.GONE
        }
    }

    private fun initLoadingAnimator() {
        // The animated value runs 0 to 9900 over 5000 ms, and the text shows value / 100; for
        // example 4950 reads 49%, and the end value reads 99%, so the text never reaches 100% by
        // itself.
        loadingAnimator = ObjectAnimator.ofInt(binding.pbLoading, Strings.decode("", ""), 0, 9900).apply {
            addUpdateListener {
                val progress = (it.animatedValue as Int) / 100
                binding.tvLoadingProgress.text = "$progress%"  // 更新进度文本
            }
            duration = 5 * 1000L
            interpolator = AccelerateDecelerateInterpolator() // 设置加速减速插值器
        }
    }

    /**
     * Hides the result buttons and shows the template's coverGifUrl as a WebP with radius 10 in
     * place of any result.
     */
    private fun showCoverPreview() {
        setHandleButtonsVisible(false)
        val uiJsonUrl = viewModel.videoDetailModel?.coverGifUrl
        GlideImageLoader.loadWebpWithRadius(
            this,
            uiJsonUrl,
            binding.ivPreview,
            10,
        )
    }

    /**
     * The two controls are mutually exclusive: the result buttons show only when a result exists,
     * and the picture-selection button shows otherwise.
     */
    private fun setHandleButtonsVisible(isVisible: Boolean) {
        if (isVisible){
            binding.llBtnHandle.visibility = View.VISIBLE
            binding.tvBtnSelectPictureToMake.visibility = View.GONE
        }else{
            binding.llBtnHandle.visibility = View.GONE
            binding.tvBtnSelectPictureToMake.visibility = View.VISIBLE
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(Strings.decode("", ""))
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * For request code 1028, cancelling restores the cover only when there is no current result,
     * so an existing result stays visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1028) {
            if (resultCode == RESULT_CANCELED) {
                if (StringUtils.isEmpty(viewModel.currentResult.value)) {
                    showCoverPreview()
                }
            } else if (resultCode == RESULT_OK) {
                // The extra is cast straight to LocalFile, and only a non-empty path is passed on
                // to conversion.
                if (data != null && data.hasExtra(Strings.decode("", ""))) {
                    val file = data.getSerializableExtra(Strings.decode("", "")) as LocalFile
                    if (StringUtils.isNotEmpty(file.path)) {
                        handleSelectedFile(file)
                    }
                }
            }
        }
    }

    /**
     * 上报埋点信息
     */
    private fun reportTrackInfo() {
        // Uses whatever track info initData stored; if none was set, nothing is reported.
        VideoEffectTracker.trackInfo?.let {
            VideoEffectTracker.reportTrack(
                EXTRA_PAGE_KEY,
                "",
                it
            )
        }
    }

    /**
     * 点击事件埋点
     */
    private fun trackClickEvent(element: String) {
        // The element name is sent together with the shared track info, which may be null if
        // initData returned early.
        VideoEffectTracker.trackClick(
            EXTRA_PAGE_KEY,
            element,
            elementParam = null,
            "",
            VideoEffectTracker.trackInfo
        )
    }

    /**
     * System back goes through the same busy check and confirmation dialog as the on-screen back
     * icon.
     */
    override fun handleBackPressed() {
        showBackDialog()
    }
}
