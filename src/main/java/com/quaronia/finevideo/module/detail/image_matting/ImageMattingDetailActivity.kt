/*
 * Runs a portrait-matting editor: a tab list picks a category, a paged image list picks a
 * template, and the template's background and foreground images are drawn behind and over an
 * editable element canvas. A picked photo goes to the view model for segmentation, and the
 * resulting file path comes back through imagePathData and is added to the canvas as an element.
 * The view model holds the screen state (tab, page, selected index and template, replace mode, ad
 * flags), and the LiveData observers set up in initListeners drive the adapters, the loading
 * overlay and the ad. Locked templates, and adding a photo as a non-VIP user, go through
 * openSubscribeOrAd, which shows a subscription dialog or an ad dialog and then resumes the
 * selection or opens the material picker. Saving hides the chrome, renders flImage to a bitmap,
 * writes it as a JPEG once storage permission is granted, and opens the completed screen.
 */
package com.quaronia.finevideo.module.detail.image_matting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityImageMattingDetailBinding
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailImageAdapter
import com.quaronia.finevideo.module.detail.image_matting.adapter.ImageMattingDetailTabAdapter
import com.quaronia.finevideo.module.detail.image_matting.vm.ImageMattingDetailVM
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.CenterToast
import com.quaronia.finevideo.ui.widget.stickerview.ElementContainerView
import com.quaronia.finevideo.ui.widget.stickerview.ImageMattingView
import com.quaronia.substitute.product.high.DataParseModel
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import com.quaronia.finevideo.module.detail.image_matting.BitmapResultCallback
import unnamed.ChannelConfig
import unnamed.ClickGuard
import unnamed.DialogGuard
import unnamed.ElementBitmapHolder
import unnamed.EmptyCheck
import unnamed.EventMessage
import unnamed.EventReporter
import unnamed.GlideImageLoader
import unnamed.MessageBus
import unnamed.NotEmptyCheck
import unnamed.PermissionHelper
import unnamed.ScreenUtils2
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.xh4

/**
 * 图片抠图详情页
 */
class ImageMattingDetailActivity : BaseVBActivity<ActivityImageMattingDetailBinding, ImageMattingDetailVM>(), View.OnClickListener,
    ImageMattingView.OnReplaceClickCallBack {
    /**
     * Tab list adapter; its item clicks change categoryId and restart paging at page 1.
     */
    private val mTabAdapter by lazy { ImageMattingDetailTabAdapter() }
    /**
     * Template list adapter; load-more is re-enabled each time a new tab is picked, and the
     * videoListData observer either replaces or appends its data.
     */
    private val mImageAdapter by lazy { ImageMattingDetailImageAdapter() }
    /**
     * Built once by the first setupAd call and reused by every later call; it is released in
     * onDestroy.
     */
    private var adHelper: AdController? = null

    companion object {
        /**
         * Extra keys that firstSetup reads into the view model; each is resolved once when the
         * companion is initialised.
         */
        @JvmField
        val EXTRA_TEMPLATE_ID = xh4.FF47("", "")
        @JvmField
        val EXTRA_WORK_ID = xh4.FF47("", "")
        @JvmField
        val EXTRA_TAB_ID = xh4.FF47("", "")
        @JvmField
        val EXTRA_SOURCE = xh4.FF47("", "")
        @JvmField
        val EXTRA_CATEGORY = xh4.FF47("", "")
        @JvmField
        val EXTRA_PAGE_ID = xh4.FF47("", "")
        @JvmField
        val EXTRA_FROM_PAGE = xh4.FF47("", "")
        @JvmField
        val EXTRA_IS_PREVIEW = xh4.FF47("", "")
        @JvmField
        val EXTRA_IS_AUTO_START = xh4.FF47("", "")
        /**
         * Read twice: once into viewModel.launchType, with a fallback to "" when absent, and once
         * to compare with LAUNCH_TYPE_SPECIAL.
         */
        @JvmField
        val EXTRA_LAUNCH_TYPE = xh4.FF47("", "")
        /**
         * When the launch-type extra equals this value, firstSetup builds a tab item by hand
         * instead of waiting for the tab list, and showSubscribeVipDialog takes its special
         * branch.
         */
        @JvmField
        val LAUNCH_TYPE_SPECIAL = xh4.FF47("", "")

        /**
         * Opens the screen with template and work ids plus optional tracking fields; no launch
         * type is put, so the special-tab path in firstSetup is not taken.
         */
        fun start(
            activity: Activity, templateId: String?, workId: String?, tabId: String? = null, source: String? = null,
            category: String? = null, pageId: String? = null, fromPage: String? = null
        ) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), templateId)
            intent.putExtra(xh4.FF47("", ""), workId)
            intent.putExtra(xh4.FF47("", ""), tabId)
            intent.putExtra(xh4.FF47("", ""), source)
            intent.putExtra(xh4.FF47("", ""), category)
            intent.putExtra(xh4.FF47("", ""), pageId)
            intent.putExtra(xh4.FF47("", ""), fromPage)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Opens the screen on a given tab, together with one fixed string value and a true boolean
         * flag.
         */
        fun startWithTab(activity: Activity, tabId: String) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), xh4.FF47("", ""))
            intent.putExtra(xh4.FF47("", ""), tabId)
            intent.putExtra(xh4.FF47("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Same as start, with the launch type added, so a caller can request the special-tab
         * setup.
         */
        fun startFull(
            activity: Activity, templateId: String?, workId: String?, tabId: String? = null, source: String? = null,
            category: String? = null, pageId: String? = null, fromPage: String? = null, launchType: String? = null
        ) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), templateId)
            intent.putExtra(xh4.FF47("", ""), workId)
            intent.putExtra(xh4.FF47("", ""), tabId)
            intent.putExtra(xh4.FF47("", ""), source)
            intent.putExtra(xh4.FF47("", ""), category)
            intent.putExtra(xh4.FF47("", ""), pageId)
            intent.putExtra(xh4.FF47("", ""), fromPage)
            intent.putExtra(xh4.FF47("", ""), launchType)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Opens the screen with only one fixed string value and a true boolean flag; no ids are
         * passed.
         */
        fun startSimple(activity: Activity) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), xh4.FF47("", ""))
            intent.putExtra(xh4.FF47("", ""), true)
            intent.setClass(activity, ImageMattingDetailActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Attaches both adapters before firstSetup, because firstSetup calls loadPage and its results
     * reach the adapters through the observers.
     */
    override fun initView() {
        UserVipManager.markGuideShown()
        DialogGuard.register(this)
        binding.cvImage.setNeedAutoUnSelect(false)
        mImageAdapter.setEnableLoadMore(true)
        binding.rvTabList.adapter = mTabAdapter
        binding.rvImageList.adapter = mImageAdapter
        firstSetup()
        // The tracker's source is set from the view model's track name before the page-view event,
        // so that event carries the new source.
        VideoEffectTracker.setSource(viewModel.getTrackName(), "", VideoEffectTracker.getInfo())
        VideoEffectTracker.getInfo()?.let {
            VideoEffectTracker.trackEvent(xh4.FF47("", ""), it)
        }
        VideoEffectTracker.trackPage(viewModel.getTrackName(), "", null, viewModel.getFreeFlag())
    }

    /**
     * Copies the intent extras into the view model before loadPage runs, so the tab and template
     * choice is known when the list data arrives.
     */
    private fun firstSetup() {
        viewModel.isClosable = intent.getBooleanExtra(EXTRA_IS_PREVIEW, false)
        viewModel.isAutoStart = intent.getBooleanExtra(EXTRA_IS_AUTO_START, false)
        viewModel.workId = intent.getStringExtra(EXTRA_WORK_ID)
        viewModel.selectedTemplateId = intent.getStringExtra(EXTRA_WORK_ID)
        viewModel.categoryId = intent.getStringExtra(EXTRA_TAB_ID)
        viewModel.launchType = intent.getStringExtra(EXTRA_LAUNCH_TYPE) ?: ""
        // Records the starting template id; switchTemplate later updates the previous id through
        // setPreviousSelectedId.
        viewModel.setInitialSelectedId(viewModel.selectedTemplateId)
        viewModel.pageSource = intent.getStringExtra(EXTRA_CATEGORY)
        viewModel.source = intent.getStringExtra(EXTRA_SOURCE)
        viewModel.pageId = intent.getStringExtra(EXTRA_PAGE_ID)
        viewModel.fromPage = intent.getStringExtra(EXTRA_FROM_PAGE)
        // For the special launch type the tab item is built locally, with the tab extra as its id
        // and the custom channel name as its label, and with zeros in the remaining fields.
        if (intent.getStringExtra(EXTRA_LAUNCH_TYPE) == LAUNCH_TYPE_SPECIAL) {
            val tabName = viewModel.getCustomActivityChannel() ?: ""
            val tabId = viewModel.categoryId ?: ""
            viewModel.selectedTab = ImageMattingTabItem(0, "", tabId, 0, tabName, 0, 0)
            viewModel.selectedTabName = tabName
        }
        // Any background, foreground or extra image URL already held by the view model is shown
        // before the page loads; each one is skipped when it is empty.
        if (NotEmptyCheck.isNotEmpty(viewModel.backgroundUrl)) {
            val backImage = viewModel.backgroundUrl
            GlideImageLoader.loadCurrentDrawable(this@ImageMattingDetailActivity, backImage, binding.ivBackgroundImage)
        }
        if (NotEmptyCheck.isNotEmpty(viewModel.foregroundUrl)) {
            val foregroundImage = viewModel.foregroundUrl
            GlideImageLoader.loadCurrentDrawable(this@ImageMattingDetailActivity, foregroundImage, binding.ivForegroundImage)
            // The foreground URL is used twice: once as the overlay image view, and once decoded
            // to a bitmap and handed to the canvas as the element foreground.
            loadForegroundElement(viewModel.foregroundUrl ?: "") { binding.cvImage.setElementForeground(it) }
        }
        if (NotEmptyCheck.isNotEmpty(viewModel.extraUrl)) {
            // The extra image is added as an element flagged isExtra; the non-empty check above
            // makes the !! safe here.
            loadElementImage(viewModel.extraUrl!!, true)
        }
        viewModel.loadPage()
    }

    /**
     * Called when detail data arrives, on every hideLoading, and after a photo is picked.
     * Depending on isAdEnabledNow, each call either shows a full-screen ad or loads the banner and
     * resumes it.
     */
    private fun setupAd() {
        if (adHelper == null) {
            val adRequestConfig = AdRequestConfig()
            adRequestConfig.setContainer(binding.flAdContainer)
            adHelper = AdController(
                this@ImageMattingDetailActivity,
                AdRequest(AdProductIdConst.getImageMattingDetailPid()),
                adRequestConfig,
                object : AdCallback {
                    // isAdShown set here is what the dialog callbacks check before calling
                    // reportAd; hideLoading resets it to false.
                    override fun onAdLoaded() {
                        viewModel.isAdShown = true
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.isVisible = true
                    }

                    // Failures and errors are only reported and the container is hidden; the
                    // controller is kept, so a later setupAd call tries again.
                    override fun onAdFailed(msg: String?) {
                        viewModel.reportError(xh4.FF47("", ""), msg)
                        binding.flAdContainer.isVisible = false
                    }

                    override fun onAdError(hv: AdError?) {
                        viewModel.reportError(
                            xh4.FF47("", ""),
                            "${xh4.FF47("", "")}${hv?.code}${xh4.FF47("", "")}${hv?.message}"
                        )
                        binding.flAdContainer.isVisible = false
                    }

                    override fun onAdClosed() {
                        binding.flAdContainer.removeAllViews()
                        binding.flAdContainer.isVisible = false
                    }
                })
        }
        if (viewModel.isAdEnabledNow()) {
            adHelper?.showFullScreen(this@ImageMattingDetailActivity)
        } else {
            adHelper?.load()
            adHelper?.resume()
        }
    }

    /**
     * A null URL clears the canvas foreground right away. Otherwise Glide decodes the bitmap
     * asynchronously, and onReady runs only from onResourceReady, so a load that never completes
     * leaves the old foreground in place.
     */
    private fun loadForegroundElement(imageUrl: String?, onReady: (Bitmap) -> Unit) {
        if (imageUrl != null) {
            Glide.with(this).asBitmap().load(imageUrl).into(object : BitmapResultCallback<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(bitmap, transition)
                    onReady(bitmap)
                }
            })
        } else {
            binding.cvImage.setElementForeground(null)
        }
    }

    /**
     * Centres the item horizontally by scrolling by the difference between its centre and the
     * screen's centre. Example: left edge 900, width 200, screen 1080 gives 900 + 100 - 540 = 460
     * px to the right. If the item is not laid out it returns without scrolling, and
     * switchTemplate's scrollToPosition call still brings it into view.
     */
    private fun scrollToImagePosition(position: Int) {
        val layoutManager = binding.rvImageList.layoutManager ?: return
        val view = layoutManager.findViewByPosition(position) ?: return
        val location = IntArray(2) { -1 }
        view.getLocationInWindow(location)
        val dis = location[0] + view.width / 2 - ScreenUtils2.getRealWidth() / 2
        binding.rvImageList.scrollBy(dis, 0)
    }

    /**
     * The dialog reports true or false. False only clears isAdVisible. True reports the ad when
     * one was loaded, then either re-applies the chosen template or opens the picker when no list
     * item is chosen.
     */
    private fun showSimpleAdDialog() {
        ImageMattingDetailAdDialog(this) {
            if (!it) {
                viewModel.isAdVisible = false
                return@ImageMattingDetailAdDialog
            }
            if (viewModel.isAdShown) {
                viewModel.reportAd(viewModel.selectedTemplateId)
            }
            if (viewModel.hasSelectedItem()) {
                viewModel.currentVideo?.let { item ->
                    switchTemplate(viewModel.selectedIndex, item)
                }
                viewModel.reportPopupEvent(xh4.FF47("", ""))
            } else if (!viewModel.hasSelectedItem()) {
                selectMaterial()
                viewModel.reportPopupEvent(xh4.FF47("", ""))
            }
            viewModel.isAdVisible = false
        }.showPopupWindow()
    }

    /**
     * The plan dialog is opened with type 4 when a list item is selected and 2 otherwise. Its
     * callback handles confirm and free unlock separately and always clears isAdVisible at the
     * end.
     */
    private fun showSubscribeVipDialog() {
        val pageName = xh4.FF47("", "")
        if (viewModel.hasSelectedItem()) {
            xh4.FF47("", "")
        } else if (viewModel.isReplacing) {
            xh4.FF47("", "")
        } else if (viewModel.launchType == LAUNCH_TYPE_SPECIAL) {
            xh4.FF47("", "")
        } else {
            xh4.FF47("", "")
        }
        VipSubscribePlanDialog.newInstance(if (viewModel.hasSelectedItem()) 4 else 2, VideoEffectTracker.getInfo(), pageName, xh4.FF47("", ""), {
            // On confirm, a true result from hasVipAccess(true) sends the user to LoginActivity.
            // Otherwise the template is re-applied, or the picker opens when no item is selected.
            if (it.isConfirmClicked()) {
                if (UserVipManager.hasVipAccess(true)) {
                    LoginActivity.start(this@ImageMattingDetailActivity)
                } else if (viewModel.hasSelectedItem()) {
                    viewModel.currentVideo?.let { item ->
                        switchTemplate(viewModel.selectedIndex, item)
                    }
                    viewModel.reportPopupEvent(xh4.FF47("", ""))
                } else if (viewModel.hasSelectedItem()) {
                    selectMaterial(13)
                    viewModel.reportPopupEvent(xh4.FF47("", ""))
                } else {
                    selectMaterial()
                    viewModel.reportPopupEvent(xh4.FF47("", ""))
                }
            } else if (it.isFreeUnlocked()) {
                if (viewModel.isAdShown) {
                    EventReporter.report(xh4.FF47("", ""), xh4.FF47("", ""))
                    viewModel.reportAd(viewModel.selectedTemplateId)
                }
                if (viewModel.hasSelectedItem()) {
                    viewModel.currentVideo?.let { item ->
                        switchTemplate(viewModel.selectedIndex, item)
                    }
                    viewModel.reportPopupEvent(xh4.FF47("", ""))
                } else if (!viewModel.hasSelectedItem()) {
                    selectMaterial()
                    viewModel.reportPopupEvent(xh4.FF47("", ""))
                }
            }
            viewModel.isAdVisible = false
        }, entrySource = xh4.FF47("", ""), customFreeText = xh4.FF47("", ""), referrer = xh4.FF47("", "")).show(
            supportFragmentManager, xh4.FF47("", "")
        )
    }

    /**
     * Transparent status bar with light text, so the content can draw underneath it.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .init()
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.tvAddImage.setOnClickListener(this)
        binding.tvConfirm.setOnClickListener(this)
        binding.llMaking.setOnClickListener(this)
        binding.cvImage.setOnReplaceClickCallBack(this)
        // While a canvas element is selected, the foreground overlay is hidden; when the element
        // is unselected, the overlay is shown again and brought in front of the canvas.
        binding.cvImage.setOnSelectListener(object : ElementContainerView.OnSelectListener {
            override fun onElementUnselected() {
                binding.ivForegroundImage.isVisible = true
                binding.ivForegroundImage.bringToFront()
            }

            override fun onElementSelected() {
                binding.ivForegroundImage.isVisible = false
            }

            override fun onElementUpdated() = Unit
        })
        // A tab click reloads only when the category is unset, differs from the clicked one, or
        // the clicked position differs from listOffset. Resetting page to 1 makes the
        // videoListData observer replace the list instead of appending to it.
        mTabAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mTabAdapter.getItem(position) ?: return@setOnItemClickListener
            if (EmptyCheck.isEmpty(viewModel.categoryId) || viewModel.categoryId != item.id || viewModel.listOffset != position) {
                viewModel.apply {
                    listOffset = position
                    selectedTabName = item.name
                    page = 1
                    isRefreshing = true
                    categoryId = item.id
                    getImageMattingClassIdList(item.id)
                }
                mImageAdapter.setEnableLoadMore(true)
                mTabAdapter.setSelectedPosition(position)
            }
        }
        // The page number is increased before the request, so the observer sees page > 1 and
        // appends. Example: after page 1, scrolling to the end requests page 2 of the same
        // category.
        mImageAdapter.setOnLoadMoreListener({
            viewModel.categoryId?.let {
                viewModel.apply {
                    page += 1
                    getImageMattingClassIdList(it)
                }
            }
        }, binding.rvImageList)
        // The index and item are stored before the lock check, so that the subscription and ad
        // callbacks can call switchTemplate with them after an unlock.
        mImageAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickGuard.isRapidRepeat()) return@setOnItemClickListener
            val item = mImageAdapter.getItem(position) ?: return@setOnItemClickListener
            viewModel.selectedIndex = position
            viewModel.currentVideo = item
            val checkVip = UserVipManager.isVipActive()
            // Non-VIP users are stopped at lockType 2 or 4 and see the paywall. Any other item is
            // applied, unless its id equals the already selected template, in which case the click
            // does nothing.
            if (!checkVip && (item.lockType == 2 || item.lockType == 4)) {
                viewModel.isShowLock = true
                openSubscribeOrAd(false)
            } else if (EmptyCheck.isEmpty(viewModel.selectedTemplateId) || viewModel.selectedTemplateId != item.id) {
                val trackInfo = VideoEffectTrackInfo(
                    item.lockType,
                    xh4.FF47("", ""),
                    viewModel.templateName ?: "",
                    item.name ?: "",
                    "${viewModel.templateName}-${item.name}",
                    item.id ?: "",
                )
                VideoEffectTracker.setInfo(trackInfo)
                VideoEffectTracker.trackEvent(xh4.FF47("", ""), trackInfo)
                switchTemplate(position, item)
            }
        }
        viewModel.pageLoadingData.observe(this) { isLoading ->
            if (isLoading) {
                showLoadingAnimation()
            } else {
                hideLoading()
            }
        }
        // If a category is already known, from the extras or from an earlier click, its templates
        // are requested. Otherwise the first tab is used. An empty tab list with no category
        // requests nothing.
        viewModel.tabListData.observe(this) {
            mTabAdapter.setNewData(it)
            if (NotEmptyCheck.isNotEmpty(viewModel.categoryId)) {
                viewModel.categoryId?.let { it1 -> viewModel.getImageMattingClassIdList(it1) }
            } else {
                if (it.isNotEmpty()) {
                    viewModel.categoryId = it[0].id
                    viewModel.getImageMattingClassIdList(it[0].id)
                }
            }
        }
        // Page 1 replaces the adapter data and auto-selects an item; later pages only append and
        // keep the current selection.
        viewModel.videoListData.observe(this) {
            val isLoadMore = viewModel.page > 1
            if (isLoadMore) {
                mImageAdapter.addData(it)
            } else {
                mImageAdapter.setNewData(it)
            }
            if (it.isNotEmpty() && !isLoadMore) {
                viewModel.selectedIndex = 0
                // Index 1 is chosen instead of 0 only when there is no preselected id (or this is
                // the first load), the first item's id equals the fixed comparison value, and
                // there are at least two items. For example, five items with a matching first id
                // and no template id select item 1.
                val isNoId = viewModel.isFirstLoad() || EmptyCheck.isEmpty(viewModel.selectedTemplateId)
                val isFirstMatched = it[0].id == xh4.FF47("", "")
                val selectTablePos = it.size >= 2

                if (isNoId && isFirstMatched && selectTablePos) {
                    viewModel.selectedIndex = 1
                }
                viewModel.currentVideo = it[viewModel.selectedIndex]
                viewModel.currentVideo?.let { switchTemplate(viewModel.selectedIndex, it) }
            }
            // A page shorter than pageSize ends load-more. For example, with pageSize 20, a page
            // of 12 items calls loadMoreEnd, while a page of 20 calls loadMoreComplete and allows
            // another request.
            if (it.size >= viewModel.pageSize) {
                mImageAdapter.loadMoreComplete()
            } else {
                mImageAdapter.loadMoreEnd(true)
            }
        }
        // Only non-null detail data shows the collect button with its current state, starts the ad
        // through setupAd, and ends the refresh state.
        viewModel.detailData.observe(this) {
            if (it != null) {
                binding.ivCollect.setImageResource(if (viewModel.isCollected) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect)
                binding.ivCollect.visibility = View.VISIBLE
                setupAd()
                viewModel.isRefreshing = false
            }
        }
        viewModel.toastData.observe(this) { message ->
            ToastUtils2.showToast(message, AppContext.getInstance())
        }
        // The segmentation result always hides the loading overlay first. Only a non-empty path to
        // a file that exists becomes a canvas element and ends the saving state.
        viewModel.imagePathData.observe(this) {
            hideLoading()
            if (NotEmptyCheck.isNotEmpty(it) && FileUtils.isFileExists(it)) {
                loadElementImage(it!!)
                viewModel.setSaving(false)
                VideoEffectTracker.getInfo()?.let {
                    VideoEffectTracker.trackEvent(
                        xh4.FF47("", ""),
                        it
                    )
                }
            }
        }
        // After a collect toggle succeeds, the icon and the toast follow the new isCollected
        // value, and event 10017 is posted on the message bus for other screens.
        viewModel.collectData.observe(this) {
            if (it) {
                binding.ivCollect.setImageResource(if (viewModel.isCollected) R.mipmap.ic_face_detail_collected else R.mipmap.ic_face_detail_uncollect)
                if (viewModel.isCollected) {
                    ToastUtils2.showToast(xh4.FF47("", ""), this)
                } else {
                    ToastUtils2.showToast(xh4.FF47("", ""), this)
                }
                MessageBus.getDefault().post(EventMessage<Any>(10017))
            }
        }
    }

    /**
     * Besides stopping the overlay, each call resets isAdShown and calls setupAd again, so every
     * hide also shows or reloads an ad.
     */
    override fun hideLoading() {
        binding.ivLoading.clearAnimation()
        binding.llMaking.visibility = View.GONE
        viewModel.isAdShown = false
        setupAd()
    }

    /**
     * The old animation is cleared first, so repeated calls restart the spin instead of stacking
     * animations.
     */
    private fun showLoadingAnimation() {
        binding.ivLoading.clearAnimation()
        val drawable = AnimationUtils.loadAnimation(this, R.anim.anim_loading).apply {
            interpolator = LinearInterpolator()
        }
        binding.ivLoading.startAnimation(drawable)
        binding.llMaking.visibility = View.VISIBLE
        VideoEffectTracker.getInfo()?.let { VideoEffectTracker.trackEvent(xh4.FF47("", ""), it) }
    }

    /**
     * Applies a template: videoUrl sets the background and also drives the canvas foreground
     * decoded from uiJsonUrl, while uiJsonUrl alone sets or clears the overlay image view.
     */
    private fun switchTemplate(index: Int, element: VideoItem) {
        if (NotEmptyCheck.isNotEmpty(element.videoUrl)) {
            val backImage = element.videoUrl
            GlideImageLoader.loadCurrentDrawable(this@ImageMattingDetailActivity, backImage, binding.ivBackgroundImage)
            loadForegroundElement(element.uiJsonUrl) { binding.cvImage.setElementForeground(it) }
        }

        if (NotEmptyCheck.isNotEmpty(element.uiJsonUrl)) {
            val foregroundImage = element.uiJsonUrl
            GlideImageLoader.loadCurrentDrawable(this@ImageMattingDetailActivity, foregroundImage, binding.ivForegroundImage)
        } else {
            binding.ivForegroundImage.setImageBitmap(null)
        }

        // The extra element is added at most once per extra-loaded state: it needs an extra URL,
        // no extra already loaded, and either a selection present or an empty canvas.
        if (!viewModel.isExtraLoaded() && NotEmptyCheck.isNotEmpty(element.extraJsonUrl) && (viewModel.isSelectedPresent() || binding.cvImage.getElementList().isEmpty())) {
            loadElementImage(element.extraJsonUrl!!, true)
        }
        // The selection is recorded in the view model before the list is highlighted and scrolled,
        // so later dialog callbacks and the save path use this template id.
        viewModel.selectedTemplateId = element.id
        viewModel.setPreviousSelectedId(viewModel.selectedTemplateId)
        mImageAdapter.setSelectedPosition(index)
        // The pixel-centring scroll is tried first; scrollToPosition then covers items that are
        // not laid out, for which the first call does nothing.
        scrollToImagePosition(index)
        binding.rvImageList.scrollToPosition(index)

        val trackInfo = VideoEffectTrackInfo(
            element.lockType,
            xh4.FF47("", ""),
            viewModel.templateName ?: "",
            element.name ?: "",
            "${viewModel.templateName}-${element.name}",
            element.id ?: ""
        )
        VideoEffectTracker.trackEvent(xh4.FF47("", ""), trackInfo)
        VideoEffectTracker.setInfo(trackInfo)
    }

    /**
     * Stores the visibility flag, then shows the subscription dialog to new-user subscription
     * candidates and the ad dialog to everyone else.
     */
    private fun openSubscribeOrAd(visible: Boolean) {
        viewModel.isAdVisible = visible
        if (UserVipManager.isNewUserSubscription()) {
            showSubscribeVipDialog()
        } else {
            showSimpleAdDialog()
        }
    }

    /**
     * The selection and the chrome are hidden before flImage is rendered to a bitmap; both save
     * callbacks show the chrome again.
     */
    private fun saveImage() {
        VideoEffectTracker.trackPage(viewModel.getTrackName(), xh4.FF47("", ""), null, viewModel.getFreeFlag())
        binding.cvImage.clearSelection()
        binding.ivBack.isVisible = false
        binding.ivCollect.isVisible = false
        binding.clBottomOptions.isInvisible = true
        saveWithPermission(
            this,
            DataParseModel.getViewBitmap(this, binding.flImage),
            System.currentTimeMillis().toString(),
            { path ->
                binding.ivBack.isVisible = true
                binding.ivCollect.isVisible = true
                binding.clBottomOptions.isVisible = true
                // An empty or null path means the write failed. Only a success records the
                // template id as used, so later add or replace clicks for it skip the paywall.
                if (NotEmptyCheck.isNotEmpty(path)) {
                    viewModel.addTemplateId(viewModel.selectedTemplateId)
                    CenterToast(this).showMessage(xh4.FF47("", ""))
                    CompletedActivity.start(this@ImageMattingDetailActivity, viewModel.faceMakingJson(path!!), false, false, true)
                    VideoEffectTracker.getInfo()?.let { VideoEffectTracker.trackEvent(xh4.FF47("", ""), it) }
                } else {
                    ToastUtils2.showToast(xh4.FF47("", ""), this)
                    VideoEffectTracker.getInfo()?.let { VideoEffectTracker.trackEvent(xh4.FF47("", ""), it, xh4.FF47("", "")) }
                }
            },
            {
                ToastUtils2.showToast(xh4.FF47("", ""), this)
                binding.ivBack.isVisible = true
                binding.ivCollect.isVisible = true
                binding.clBottomOptions.isVisible = true
            })
    }

    /**
     * One rapid-repeat guard covers all four buttons.
     */
    override fun onClick(v: View?) {
        if (ClickGuard.isRapidRepeat()) return
        when (v?.id) {
            R.id.iv_back -> {
                VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
                finish()
            }

            R.id.iv_collect -> {
                viewModel.updateCollectStatus()
                VideoEffectTracker.getInfo()?.let {
                    VideoEffectTracker.trackEvent(xh4.FF47("", ""), it)
                }
            }

            // Adding a photo clears replace mode. The paywall is shown only outside the special
            // channel, for non-VIP users, and for templates not already used; otherwise the picker
            // opens directly.
            binding.tvAddImage.id -> {
                viewModel.isReplacing = false
                viewModel.isShowLock = false
                viewModel.isShowLock = false
                viewModel.templateName = xh4.FF47("", "")
                if (!ChannelConfig.isSpecialChannel() && !UserVipManager.isVipActive() && !viewModel.containsTemplateId(viewModel.selectedTemplateId)) {
                    openSubscribeOrAd(true)
                } else {
                    selectMaterial()
                }
                VideoEffectTracker.getInfo()?.let {
                    VideoEffectTracker.trackEvent(xh4.FF47("", ""), it)
                }
                VideoEffectTracker.trackClick(
                    viewModel.getTrackName(), xh4.FF47("", ""), null, viewModel.getFreeFlag(), VideoEffectTracker.getInfo()
                )
            }

            // Saving needs at least one canvas element; with an empty canvas only a toast is
            // shown.
            com.quaronia.base.R.id.tv_confirm -> {
                if (binding.cvImage.getElementList().isNotEmpty()) {
                    saveImage()
                } else {
                    ToastUtils2.showToast(xh4.FF47("", ""), this)
                }
                VideoEffectTracker.getInfo()?.let {
                    VideoEffectTracker.trackEvent(xh4.FF47("", ""), it)
                }
                VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
            }
        }
    }

    /**
     * With more than one element, the canvas element cache is cleared and the foreground overlay
     * is shown again; with one element or none, only a toast is shown.
     */
    override fun onDeleteClick(elementCount: Int) {
        if (elementCount > 1) {
            binding.cvImage.clearElementCache()
            binding.ivForegroundImage.isVisible = true
        } else {
            ToastUtils2.showToast(xh4.FF47("", ""), this)
        }
        VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
    }

    /**
     * Sets replace mode, which makes onActivityResult send the picked photo to segmentation and
     * makes loadElementImage swap out the current element. The same paywall gate as for adding a
     * photo applies.
     */
    override fun onReplaceClick() {
        viewModel.isReplacing = true
        viewModel.isShowLock = false
        viewModel.templateName = xh4.FF47("", "")
        if (!ChannelConfig.isSpecialChannel() && !UserVipManager.isVipActive() && !viewModel.containsTemplateId(viewModel.selectedTemplateId)) {
            openSubscribeOrAd(true)
        } else {
            selectMaterial()
        }
        VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
        VideoEffectTracker.getInfo()?.let {
            VideoEffectTracker.trackEvent(xh4.FF47("", ""), it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result of the material picker that selectMaterial opens with the default request
            // code.
            1028 -> {
                if (resultCode == RESULT_OK && data != null && data.hasExtra(xh4.FF47("", ""))) {
                    // A result that arrives while the activity is finishing or destroyed is
                    // dropped before any view is touched.
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    val material = data.getSerializableExtra(xh4.FF47("", "")) as LocalFile
                    if (NotEmptyCheck.isNotEmpty(material.path) && FileUtils.isFileExists(material.path)) {
                        // In replace mode, or when no list item is selected, the photo is
                        // segmented with the loading overlay and the ad shown. Otherwise it is
                        // used directly as the background and the canvas foreground.
                        if (viewModel.isReplacing || !viewModel.hasSelectedItem()) {
                            showLoadingAnimation()
                            setupAd()
                            viewModel.segmentPortraitPic(material.path)
                        } else {
                            val backImage = material.path
                            GlideImageLoader.loadCurrentDrawable(this@ImageMattingDetailActivity, backImage, binding.ivBackgroundImage)
                            loadForegroundElement(material.path) { binding.cvImage.setElementForeground(it) }
                            ToastUtils2.showToast(xh4.FF47("", ""), this)
                        }
                    }
                }
            }

            // A successful result for these two request codes re-applies the current template, or
            // opens the picker when no item is selected, in the same way as the dialog callbacks.
            1009, 1026 -> {
                if (resultCode == RESULT_OK) {
                    if (viewModel.hasSelectedItem()) {
                        viewModel.currentVideo?.let { item ->
                            switchTemplate(viewModel.selectedIndex, item)
                        }
                        viewModel.reportPopupEvent(xh4.FF47("", ""))
                    } else if (viewModel.hasSelectedItem()) {
                        selectMaterial(13)
                        viewModel.reportPopupEvent(xh4.FF47("", ""))
                    } else {
                        selectMaterial()
                        viewModel.reportPopupEvent(xh4.FF47("", ""))
                    }
                }
            }
        }
    }

    /**
     * Destroys the ad controller after the base class has finished its own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        adHelper?.destroy()
    }

    /**
     * Tracking only; the canvas carries out the flip itself.
     */
    override fun onFlipClick() {
        VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
    }

    /**
     * Tracking only; the canvas carries out the copy itself.
     */
    override fun onCopyClick() {
        VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
    }

    /**
     * Tracking only; the canvas carries out the rotation itself.
     */
    override fun onRotateClick() {
        VideoEffectTracker.trackClick(viewModel.getTrackName(), xh4.FF47("", ""), null, "", VideoEffectTracker.getInfo())
    }

    /**
     * The defaults 12 and 1028 match the picker branch in onActivityResult. The coroutine runs in
     * lifecycleScope, so it is cancelled together with the activity.
     */
    private fun selectMaterial(actionType: Int = 12, requestCode: Int = 1028) {
        lifecycleScope.launch {
            // Nothing is reported and the picker does not open unless permission was already held
            // or has been granted.
            if (!checkPermission()) return@launch
            viewModel.reportPopupEvent(xh4.FF47("", ""), customCategory = viewModel.getMaterialSource())
            SelectMaterialActivity.startWithOptions(this@ImageMattingDetailActivity, actionType, requestCode, false, viewModel.getMaterialSource())
        }
    }

    /**
     * A decoded bitmap becomes an ElementBitmapHolder sized to its own pixels; isExtra marks it as
     * the template's extra element.
     */
    private fun loadElementImage(path: String, isExtra: Boolean = false) {
        // Posting to the canvas defers the Glide request to the canvas's message queue instead of
        // starting it immediately.
        binding.cvImage.post {
            Glide.with(this).asBitmap().load(path).into(object : BitmapResultCallback<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    super.onResourceReady(bitmap, transition)
                    val element = ElementBitmapHolder(this@ImageMattingDetailActivity, bitmap, bitmap.width, bitmap.height, isExtra)
                    // In replace mode, the selection is reset when one is present; otherwise every
                    // element is cleared. Then the new element is set and replace mode ends, so
                    // the next load adds instead of replacing.
                    if (viewModel.isReplacing) {
                        if (viewModel.isSelectedPresent()) {
                            binding.cvImage.resetSelection()
                        } else {
                            binding.cvImage.clearElement()
                        }
                        binding.cvImage.setElement(element)
                        viewModel.isReplacing = false
                    } else {
                        // In add mode only the selection is reset or cleared, and existing
                        // elements stay on the canvas.
                        if (viewModel.isSelectedPresent()) {
                            binding.cvImage.resetSelection()
                        } else {
                            binding.cvImage.clearSelection()
                        }
                        binding.cvImage.setElement(element)
                    }
                }
            })
        }
    }

    /**
     * Returns at once when the permission is held. Otherwise it waits one second and suspends
     * until PermissionHelper calls the granted or denied callback.
     */
    private suspend fun checkPermission(): Boolean {
        if (PermissionHelper.hasPermission(listOf(xh4.FF47("", "")))) return true
        delay(1000)
        // Each callback resumes the continuation once; a second resume of the same continuation
        // would throw.
        return suspendCoroutine { cont ->
            PermissionHelper.request(
                this, listOf(xh4.FF47("", "")), xh4.FF47("", ""),
                { cont.resume(true) }, { cont.resume(false) }, true
            )
        }
    }

    /**
     * Builds the target path in a fixed folder under the external DCIM path. mkdirs has no effect
     * if the folder already exists, and the millisecond title from saveImage gives each save its
     * own name.
     */
    private fun createSaveFilePath(title: String): String {
        val root = File(PathUtils.getExternalDcimPath() + File.separator + xh4.FF47("", ""))
        root.mkdirs()
        return root.absolutePath + File.separator + title + xh4.FF47("", "")
    }

    /**
     * 保存图像到文件
     */
    private fun saveBitmapToFile(context: Context, bitmap: Bitmap, title: String): String? {
        // Any exception while creating, writing or broadcasting gives null, which saveImage shows
        // as a failure toast.
        return try {
            val path = createSaveFilePath(title)
            // 创建文件输出流
            val out = FileOutputStream(path)
            // 将位图压缩到输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // Quality 100 is the top of the JPEG quality range, 0 to 100.
            out.flush()
            out.close()
            // 释放位图
            if (!bitmap.isRecycled) {
                // The captured bitmap is recycled here after writing, so callers must not draw it
                // again once this returns.
                bitmap.recycle()
            }
            // Broadcasts an intent whose data is a URI built from a fixed prefix and the saved
            // path, so the new file is announced to the system.
            context.sendBroadcast(Intent(xh4.FF47("", "")).apply { data = Uri.parse(xh4.FF47("", "") + path) })
            path
        } catch (e: Exception) {
            // The stack trace is printed and null is returned, so the caller takes its failure
            // branch.
            e.printStackTrace()
            null
        }
    }

    /**
     * 保存图像到文件（带权限检查）
     */
    private fun saveWithPermission(context: Context, bitmap: Bitmap, title: String, onSaved: (String?) -> Unit, onPermissionDenied: () -> Unit) {
        // The file is written inside the granted callback and its path or null is passed to
        // onSaved; a denial calls onPermissionDenied.
        try {
            PermissionUtils.permission(
                xh4.FF47("", ""),
                xh4.FF47("", "")
            ).callback(object : PermissionUtils.SimpleCallback {
                // Runs saveBitmapToFile directly inside the callback, with no thread switch in
                // this code.
                override fun onGranted() {
                    onSaved(saveBitmapToFile(context, bitmap, title))
                }

                // On denial no file is written, and the caller only gets the denial callback.
                override fun onDenied() {
                    onPermissionDenied()
                }
            }).request()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
