/*
 * Shows a finished baby prediction, lets the user switch between the girl and boy images, unlocks
 * a variant that has no image yet, and saves the chosen one. The activity is a thin view over
 * BabyPredictCompletedVM: initData restores state from the launching intent, and initListeners
 * wires the clicks and observes four LiveData streams that drive the preview, the parent
 * thumbnails, the loading dialog and a closing message. The view model's selectGirl flag is shared
 * state: it decides which path slot a new image fills, which tile is highlighted and which image
 * the save button stores. A missing variant is requested at once for active VIP users, or after
 * the unlock page returns through onActivityResult.
 */
package com.quaronia.finevideo.module.completed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictCompletedBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.vm.BabyPredictCompletedVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.ui.widget.BabyPredictToast
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.AppEventBus
import unnamed.DensityUtil
import unnamed.DismissState
import unnamed.EventMessage
import unnamed.GlideImageLoader
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.TabSwitchPayload
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class BabyPredictCompletedActivity : BaseVBActivity<ActivityBabyPredictCompletedBinding, BabyPredictCompletedVM>(),
    View.OnClickListener {
    companion object {
        @JvmField
        val TAG = Strings.decode("", "")

        /**
         * Passes the file path as an intent extra and starts this screen for a result with request
         * code 1031, so the caller gets the RESULT_OK that is set on save.
         */
        fun start(activity: Activity, filePath: String) {
            val intent = Intent()
            intent.putExtra(Strings.decode("", ""), filePath)
            intent.setClass(activity, BabyPredictCompletedActivity::class.java)
            activity.startActivityForResult(intent, 1031)
        }
    }

    /**
     * Created lazily on first access, so the dialog is only built once loading is first reported.
     */
    val mLoadingDialog: BabyPredictLoadingDialog by lazy { BabyPredictLoadingDialog(this) }
    val mBabyPredictToast: BabyPredictToast by lazy { BabyPredictToast(this) }

    /**
     * restoreFromIntent must run before refreshGenderSelection, so the highlighted tile reflects
     * the restored selectGirl value rather than the view model's default.
     */
    override fun initData() {
        viewModel.restoreFromIntent(intent)
        refreshGenderSelection()
        VideoEffectTracker.trackPage(viewModel.requestTag, "", VideoEffectTracker.pageTrackInfo())
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.ivBackToHome.setOnClickListener(this)
        binding.flGirl.setOnClickListener(this)
        binding.flBoy.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)
        // A null info means there is nothing to show: the user gets a toast and the screen stays
        // open.
        viewModel.infoLiveData.observe(this) { info ->
            if (null != info) {
                val previewPath = info.completedFilePath
                GlideImageLoader.loadRoundedSimple(
                    this@BabyPredictCompletedActivity,
                    previewPath,
                    binding.ivPreview,
                    R.color.color_F6F5F7,
                    DensityUtil.dpToPx(
                        8,
                        this@BabyPredictCompletedActivity
                    ),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
                // Each parent thumbnail is loaded and made visible only when its path is non-empty
                // and the file still exists; otherwise the view keeps whatever visibility the
                // layout gives it.
                if (StringUtils2.isNotEmpty(info.fatherFilePath) && FileUtils.isFileExists(info.fatherFilePath!!)) {
                    GlideImageLoader.loadCircleWhite(
                        this@BabyPredictCompletedActivity,
                        info.fatherFilePath, binding.ivFatherPreview, true
                    )
                    binding.ivFatherPreview.visibility = View.VISIBLE
                }
                if (StringUtils2.isNotEmpty(info.motherFilePath) && FileUtils.isFileExists(info.motherFilePath!!)) {
                    GlideImageLoader.loadCircleWhite(
                        this@BabyPredictCompletedActivity,
                        info.motherFilePath, binding.ivMotherPreview, true
                    )
                    binding.ivMotherPreview.visibility = View.VISIBLE
                }
            } else {
                mBabyPredictToast.showMessage(Strings.decode("", ""))
            }
        }
        // The isShowing checks make repeated true or false values harmless, so the dialog is never
        // shown twice or dismissed while hidden.
        viewModel.loadingLiveData.observe(this) { isLoading ->
            if (isLoading && !mLoadingDialog.isShowing) {
                mLoadingDialog.show()
            } else if (!isLoading && mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }
        // Every message, whatever its text, is shown as a toast and then closes the screen.
        viewModel.messageLiveData.observe(this) { message ->
            ToastUtils2.showToast(message, AppContext.getInstance())
            finish()
        }
        // The new path is stored in the girl or boy slot according to selectGirl at the moment of
        // emission. The tile clicks below do not set selectGirl before requesting fusion, so which
        // slot gets filled depends on the value the view model holds when it emits.
        viewModel.imagePathLiveData.observe(this) { imagePath ->
            refreshGenderSelection()
            if (viewModel.selectGirl) {
                viewModel.girlCompletedFilePath = imagePath
            } else {
                viewModel.boyCompletedFilePath = imagePath
            }
            GlideImageLoader.loadRoundedSimple(
                this@BabyPredictCompletedActivity,
                imagePath,
                binding.ivPreview,
                R.color.color_F6F5F7,
                DensityUtil.dpToPx(8, this@BabyPredictCompletedActivity),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        }
    }


    override fun initImmersionBar() {
        // Transparent status bar with light icons (statusBarDarkFont false), and keyboardEnable so
        // the layout adjusts for the soft keyboard.
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white).statusBarDarkFont(false).transparentStatusBar()
            .keyboardEnable(true).init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1041 is handled here. Results for the 1031 code used in start go to
        // the activity that launched this one, not to this method.
        if (requestCode == 1041) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A missing intent or missing extras read as false. Example: rewardBoyAd true
                    // and selectGirl false leads to requestImageFaceFusion(false), while both
                    // reward flags false means no request is made.
                    val rewardGirlAd =
                        data?.getBooleanExtra(Strings.decode("", ""), false) ?: false
                    val rewardBoyAd = data?.getBooleanExtra(Strings.decode("", ""), false) ?: false
                    val selectGirl = data?.getBooleanExtra(Strings.decode("", ""), false) ?: false
                    if (rewardGirlAd || rewardBoyAd) {
                        viewModel.requestImageFaceFusion(selectGirl)
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                handleBackPressed()
                VideoEffectTracker.trackClick(
                    viewModel.requestTag,
                    Strings.decode("", ""),
                    null, "",
                    VideoEffectTracker.pageTrackInfo()
                )
            }

            // Opens MainActivity and posts event 10034 with TabSwitchPayload(4, 0, null) for
            // subscribers of the bus. This activity is not finished here.
            R.id.iv_back_to_home -> {
                AppContext.getInstance().openActivity(MainActivity::class.java)
                AppEventBus.getDefault().post(EventMessage(10034, TabSwitchPayload(4, 0, null)))
                VideoEffectTracker.trackClick(
                    viewModel.requestTag,
                    Strings.decode("", ""),
                    null, "",
                    VideoEffectTracker.pageTrackInfo()
                )
            }

            // If a girl image already exists on disk, tapping only switches the selection and
            // preview with no new request. Otherwise VIP users get a fusion request at once, and
            // other users go to the unlock page, whose result returns through onActivityResult.
            R.id.fl_girl -> {
                if (StringUtils2.isNotEmpty(viewModel.girlCompletedFilePath)
                    && FileUtils.isFileExists(viewModel.girlCompletedFilePath!!)
                ) {
                    viewModel.selectGirl = true
                    refreshGenderSelection()
                    GlideImageLoader.loadRoundedSimple(
                        this,
                        viewModel.girlCompletedFilePath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtil.dpToPx(8, this),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    if (UserVipManager.isVipActive()) {
                        viewModel.requestImageFaceFusion(true)
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.startWithFlag(this, true)
                    }
                }
                VideoEffectTracker.trackClick(
                    viewModel.requestTag,
                    Strings.decode("", ""),
                    null, "",
                    VideoEffectTracker.pageTrackInfo()
                )
            }

            // Mirrors the girl branch with selectGirl false and the boy path slot.
            R.id.fl_boy -> {
                if (StringUtils2.isNotEmpty(viewModel.boyCompletedFilePath)
                    && FileUtils.isFileExists(viewModel.boyCompletedFilePath!!)
                ) {
                    viewModel.selectGirl = false
                    refreshGenderSelection()
                    GlideImageLoader.loadRoundedSimple(
                        this,
                        viewModel.boyCompletedFilePath,
                        binding.ivPreview,
                        R.color.color_F6F5F7,
                        DensityUtil.dpToPx(8, this),
                        0,
                        RoundedCornersTransformation.CornerType.ALL
                    )
                } else {
                    if (UserVipManager.isVipActive()) {
                        viewModel.requestImageFaceFusion(false)
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.startWithFlag(this, false)
                    }
                }
                VideoEffectTracker.trackClick(
                    viewModel.requestTag,
                    Strings.decode("", ""),
                    null, "",
                    VideoEffectTracker.pageTrackInfo()
                )
            }

            // Saves only the currently selected variant, and only if its file exists. When it does
            // not exist, nothing happens: no toast, no result, no tracking and the screen stays
            // open.
            R.id.iv_save -> {
                if (viewModel.selectGirl) {
                    if (StringUtils2.isNotEmpty(viewModel.girlCompletedFilePath)
                        && FileUtils.isFileExists(viewModel.girlCompletedFilePath!!)
                    ) {
                        viewModel.saveGirlImage()
                        ToastUtils2.showToast(Strings.decode("", ""), AppContext.getInstance())
                        // setResult must come before finish so the launching activity receives
                        // RESULT_OK for request code 1031.
                        setResult(Activity.RESULT_OK)
                        VideoEffectTracker.trackClick(
                            viewModel.requestTag,
                            Strings.decode("", ""),
                            null, "",
                            VideoEffectTracker.pageTrackInfo()
                        )
                        finish()
                    }
                } else {
                    if (StringUtils2.isNotEmpty(viewModel.boyCompletedFilePath) && FileUtils.isFileExists(viewModel.boyCompletedFilePath!!)) {
                        viewModel.saveBoyImage()
                        ToastUtils2.showToast(Strings.decode("", ""), AppContext.getInstance())
                        setResult(Activity.RESULT_OK)
                        VideoEffectTracker.trackClick(
                            viewModel.requestTag,
                            Strings.decode("", ""),
                            null, "",
                            VideoEffectTracker.pageTrackInfo()
                        )
                        finish()
                    }
                }
            }
        }
        // Runs for every click, including ids that match no branch above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Opens the subscription dialog, and its dismiss callback decides what follows. When login is
     * required, it logs a tracking event and opens LoginActivity only if
     * UserVipManager.hasVipAccess(true) returns true. After a purchase, it requests fusion for the
     * selectGirl passed in and logs a second tracking event.
     */
    fun showSubscribeVipDialog(selectGirl: Boolean) {
        VipSubscribePlanDialog.newInstance(
            2,
            VideoEffectTracker.pageTrackInfo(),
            Strings.decode("", ""),
            Strings.decode("", ""),
            { dismissState: DismissState ->
                if (dismissState.isLoginRequired()) {
                    val trackInfo = VideoEffectTracker.pageTrackInfo()
                    // The tracking info may be null, in which case the event is skipped but the
                    // login or fusion step still runs.
                    if (null != trackInfo) {
                        VideoEffectTracker.trackEvent(
                            Strings.decode(
                                "",
                                ""
                            ), trackInfo
                        )
                    }
                    if (UserVipManager.hasVipAccess(true)) {
                        LoginActivity.start(this)
                    }
                } else if (dismissState.isPurchased()) {
                    viewModel.requestImageFaceFusion(selectGirl)
                    val trackInfo = VideoEffectTracker.pageTrackInfo()
                    if (null != trackInfo) {
                        VideoEffectTracker.trackEvent(
                            Strings.decode(
                                "",
                                ""
                            ), trackInfo
                        )
                    }
                }
            },
            entrySource = 11.toString()
        ).show(supportFragmentManager, Strings.decode("", ""))
    }

    /**
     * Styling has only two states: the selected tile gets its selected background, white text and
     * selected icon, and the other tile gets a transparent background, its unselected text color
     * and its unselected icon. Each call sets both tiles, so it can be called again safely after
     * any change to selectGirl.
     */
    fun refreshGenderSelection() {
        if (viewModel.selectGirl) {
            binding.flGirl.setBackgroundResource(R.drawable.bg_baby_predict_girl_selected)
            binding.tvGirl.setTextColor(Color.WHITE)
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_selected,
                0,
                0,
                0
            )
            binding.flBoy.setBackgroundColor(Color.TRANSPARENT)
            binding.tvBoy.setTextColor(ContextCompat.getColor(this, R.color.color_boy_unselect))
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_unselect,
                0,
                0,
                0
            )
        } else {
            binding.flBoy.setBackgroundResource(R.drawable.bg_baby_predict_boy_selected)
            binding.tvBoy.setTextColor(Color.WHITE)
            binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_boy_selected,
                0,
                0,
                0
            )
            binding.flGirl.setBackgroundColor(Color.TRANSPARENT)
            binding.tvGirl.setTextColor(ContextCompat.getColor(this, R.color.color_girl_unselect))
            binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.ic_baby_predict_girl_unselect,
                0,
                0,
                0
            )
        }
    }

    /**
     * Maps view ids to views already found, kept in insertion order by LinkedHashMap.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks the id up in the cache first and falls back to findViewById. Only non-null results are
     * cached, so an id with no view is searched again on every call and returns null each time.
     */
    override fun findCachedView(viewId: Int): View? {
        val viewCache = this.viewCache
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view == null) {
                return null
            }
            viewCache[viewId] = view
        }
        return view
    }
}
