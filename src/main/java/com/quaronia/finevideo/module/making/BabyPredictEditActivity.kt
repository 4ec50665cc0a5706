/*
 * Runs a two-photo prediction screen: the user fills two image slots, picks a girl or boy option
 * and starts a prediction that the view model carries out. The string passed to start() is read
 * back in initData and handed to the view model, and every tap is reported to VideoEffectTracker
 * using the track info reset there. Tapping a slot sets vm.enabled to mark which slot is being
 * filled, asks for a permission and opens the material picker. The picked file returns through
 * onActivityResult, is handed to the view model and drawn into that slot. Starting a prediction
 * either calls vm.fuseFaces directly or goes through an unlock page whose result triggers it, and
 * vm.resultPathState then opens the completed screen.
 */
package com.quaronia.finevideo.module.making

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictEditBinding
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.BabyPredictCompletedActivity
import com.quaronia.finevideo.module.making.vm.BabyPredictEditVM
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import com.quaronia.finevideo.ui.widget.BabyPredictToast
import com.quaronia.finevideo.ui.widget.dialog.BabyPredictLoadingDialog
import com.quaronia.finevideo.utils.FileUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.GlideImageLoader
import unnamed.PermissionHelper
import unnamed.StringUtils2
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * Acts as the click listener for its own views and observes three view-model states set up in
 * initListeners.
 */
class BabyPredictEditActivity : BaseVBActivity<ActivityBabyPredictEditBinding, BabyPredictEditVM>(),
    View.OnClickListener {

    companion object {
        /**
         * Puts videoList under the same extra key that initData reads, so the string arrives
         * unchanged in vm.requestBabyList.
         */
        fun start(context: Context, videoList: String) {
            val intent = Intent().putExtra(StringDecoder.decode("", ""), videoList)
            intent.setClass(context, BabyPredictEditActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily, so no dialog object exists until the first loading state arrives.
     */
    private val loadingDialog: BabyPredictLoadingDialog by lazy {
        BabyPredictLoadingDialog(this)
    }
    /**
     * Stays null until the first image is accepted; kept so startPredictAnimation can tell whether
     * a pulse is already running and onDestroy can cancel it.
     */
    private var animatorSet: AnimatorSet? = null
    private val toast: BabyPredictToast by lazy {
        BabyPredictToast(this)
    }

    override fun initData() {
        // A missing extra becomes an empty string rather than null before it reaches
        // requestBabyList.
        val fromVideoList = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        vm.requestBabyList(fromVideoList)
        // The tracker's info is replaced with defaults before the page-enter event, and every
        // later trackEvent in this screen passes the same VideoEffectTracker.trackInfo.
        VideoEffectTracker.setTrackInfo(VideoEffectTrackInfo.createDefault())
        VideoEffectTracker.trackPageEnter(vm.statusText, "", VideoEffectTracker.trackInfo)
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.flFather.setOnClickListener(this)
        binding.flMother.setOnClickListener(this)
        binding.flGirl.setOnClickListener(this)
        binding.flBoy.setOnClickListener(this)
        binding.ivStartPredict.setOnClickListener(this)
        // The isShowing checks make repeated true or false values harmless: the dialog is shown or
        // dismissed only when its state actually changes.
        vm.loadingState.observe(this) { isLoading ->
            if (isLoading) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show()
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss()
                }
            }
        }
        vm.errorMessageState.observe(this) { error ->
            vm.loading = true
            // Error text is shown through the application context rather than this activity.
            ToastUtils2.showToast(error, AppContext.getInstance())
        }
        // The result path is turned into JSON by the view model and passed on; this activity is
        // not finished here, so it stays behind the completed screen.
        vm.resultPathState.observe(this) { resultPath ->
            val predictInfoJson = vm.buildPredictInfoJson(resultPath)
            BabyPredictCompletedActivity.start(this, predictInfoJson)
        }
    }

    /**
     * Transparent status bar with light icons; keyboardEnable lets the bar library adjust the
     * layout when the soft keyboard opens.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch acts only on RESULT_OK; other result codes and unknown request codes leave
        // the screen unchanged.
        when (requestCode) {
            // A picked file is accepted only if its path is valid, the file exists and the view
            // model accepts its gender; otherwise a toast is shown and neither slot changes.
            1028 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra(StringDecoder.decode("", ""))) {
                        val item = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
                        if (StringUtils2.isValidPath(item.path) &&
                            FileUtils.isFileExists(item.path) && vm.isValidGender(item.gender)) {
                            // vm.enabled was set by the slot that was tapped: true routes the
                            // image to applyUserImage and the left slot, false to applySourceImage
                            // and the right slot.
                            if (vm.enabled) {
                                vm.applyUserImage(item)
                                // Rounds only the left corners by 8dp, shown as pixels, so the two
                                // slots together look like one rounded card; the color resource
                                // serves as the placeholder.
                                GlideImageLoader.loadRoundedSimple(
                                    this,
                                    item.path,
                                    binding.ivFather,
                                    R.color.color_F6F5F7,
                                    DensityUtil.dp2px(8, this),
                                    0,
                                    RoundedCornersTransformation.CornerType.LEFT
                                )
                                // Clearing the background and hiding the add icon leaves only the
                                // loaded photo visible in the slot.
                                binding.flFather.setBackgroundColor(Color.TRANSPARENT)
                                binding.ivFatherAdd.visibility = View.GONE
                                // Called on every accepted pick; after the first it returns early
                                // because the set is already started.
                                startPredictAnimation()
                            } else if (!vm.enabled) {
                                // Mirrors the left-slot branch, with right corners rounded and the
                                // picture going to applySourceImage.
                                vm.applySourceImage(item)
                                GlideImageLoader.loadRoundedSimple(
                                    this,
                                    item.path,
                                    binding.ivMother,
                                    R.color.color_F6F5F7,
                                    DensityUtil.dp2px(8, this),
                                    0,
                                    RoundedCornersTransformation.CornerType.RIGHT
                                )
                                binding.flMother.setBackgroundColor(Color.TRANSPARENT)
                                binding.ivMotherAdd.visibility = View.GONE
                                startPredictAnimation()
                            }
                        } else {
                            toast.showMessage(StringDecoder.decode("", ""))
                        }
                    }
                }
            }

            1031 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result from this request closes the editor as well.
                    finish()
                }
            }

            1041 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A null data intent reads as false for both flags, so nothing happens unless
                    // at least one flag comes back true.
                    val isVip = data?.getBooleanExtra(
                        StringDecoder.decode("", ""),
                        false
                    ) ?: false
                    val isAd = data?.getBooleanExtra(
                        StringDecoder.decode("", ""),
                        false
                    ) ?: false
                    if (isVip || isAd) {
                        vm.fuseFaces()
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // ignore rapid repeated clicks
        if (ClickGuard.isRapidRepeat()) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> {
                handleBackPressed()
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
            R.id.fl_father -> {
                // The flag must be set before selectMaterial so that onActivityResult later knows
                // which slot the picked file belongs to.
                vm.enabled = true
                selectMaterial()
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
            R.id.fl_mother -> {
                vm.enabled = false
                selectMaterial()
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
            // Girl and boy act as a two-way toggle: the tapped option gets its selected
            // background, white text and selected icon, the other is reset, and vm.singleImageMode
            // records the choice (true for girl, false for boy).
            R.id.fl_girl -> {
                binding.flGirl.setBackgroundResource(R.drawable.bg_baby_predict_girl_selected)
                binding.tvGirl.setTextColor(Color.WHITE)
                binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.ic_baby_predict_girl_selected, 0, 0, 0
                )

                binding.flBoy.setBackgroundColor(Color.TRANSPARENT)
                binding.tvBoy.setTextColor(ContextCompat.getColor(this, R.color.color_boy_unselect))
                binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.ic_baby_predict_boy_unselect, 0, 0, 0
                )
                vm.singleImageMode = true
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
            R.id.fl_boy -> {
                binding.flBoy.setBackgroundResource(R.drawable.bg_baby_predict_boy_selected)
                binding.tvBoy.setTextColor(Color.WHITE)
                binding.tvBoy.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.ic_baby_predict_boy_selected, 0, 0, 0
                )

                binding.flGirl.setBackgroundColor(Color.TRANSPARENT)
                binding.tvGirl.setTextColor(ContextCompat.getColor(this, R.color.color_girl_unselect))
                binding.tvGirl.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.ic_baby_predict_girl_unselect, 0, 0, 0
                )
                vm.singleImageMode = false
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
            // With no valid image a toast is shown; otherwise faces are fused right away when VIP
            // is active or vm.loading is set, and in every other case the unlock page is opened
            // and its answer comes back through the 1041 branch.
            R.id.iv_start_predict -> {
                if (!vm.hasValidImage()) {
                    toast.showMessage(StringDecoder.decode("", ""))
                } else {
                    if (UserVipManager.isVipActive() || vm.loading) {
                        vm.fuseFaces()
                    } else {
                        BabyPredictVipOrAdUnLockPageActivity.start(this)
                    }
                }
                // The event is tracked on every tap of the button, whether or not a prediction
                // started.
                VideoEffectTracker.trackEvent(
                    vm.statusText,
                    StringDecoder.decode("", ""),
                    null,
                    "",
                    VideoEffectTracker.trackInfo
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pulse repeats forever, so it is cancelled here to stop it from running after the
        // activity is gone.
        animatorSet?.cancel()
    }

    /**
     * Turns the callback-based permission request into a suspend call: the coroutine stays
     * suspended until one callback runs, then resumes with true for granted or false for denied.
     */
    private suspend fun checkPermission(): Boolean {
        return suspendCoroutine { con ->
            PermissionHelper.requestPermissions(
                this,
                listOf(StringDecoder.decode("", "")),
                StringDecoder.decode("", ""),
                {
                    con.resume(true)
                },
                {
                    con.resume(false)
                },
                true
            )
        }
    }

    /**
     * On a subscription the event is tracked and login opens if hasVipAccess(true) is false;
     * closing the dialog still runs fuseFaces, and the close is tracked too.
     */
    fun showSubscribeVipDialog() {
        val dialog = VipSubscribePlanDialog.newInstance(
            2,
            VideoEffectTracker.trackInfo,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            { result ->
            if (result.isSubscribed) {
                VideoEffectTracker.trackInfo?.let {
                    VideoEffectTracker.trackEventWithInfo(StringDecoder.decode("", ""), it)
                }
                if (!UserVipManager.hasVipAccess(true)) {
                    LoginActivity.start(this)
                }
            } else if (result.isClosed) {
                vm.fuseFaces()
                VideoEffectTracker.trackInfo?.let {
                    VideoEffectTracker.trackEventWithInfo(StringDecoder.decode("", ""), it)
                }
            }
        })
        dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
    }

    private fun startPredictAnimation() {
        // Prevents a second set from being stacked on the button while the first is still pulsing.
        if (animatorSet != null && animatorSet!!.isStarted) {
            return
        }
        // Each of the two animators drives its own property of the start button between 0.95 and
        // 1.0 over 300 ms, reversing forever, so one full pulse takes 600 ms: 300 ms up and 300 ms
        // back.
        val set1 = ObjectAnimator.ofFloat(binding.ivStartPredict, StringDecoder.decode("", ""), 0.95f, 1.0f)
        set1.repeatMode = ValueAnimator.REVERSE
        set1.repeatCount = ValueAnimator.INFINITE
        set1.duration = 300
        val set2 = ObjectAnimator.ofFloat(binding.ivStartPredict, StringDecoder.decode("", ""), 0.95f, 1.0f)
        set2.repeatMode = ValueAnimator.REVERSE
        set2.repeatCount = ValueAnimator.INFINITE
        set2.duration = 300
        animatorSet = AnimatorSet()
        // playTogether keeps the two properties in step, so both reach 0.95 and 1.0 at the same
        // moments.
        animatorSet!!.playTogether(set1, set2)
        animatorSet!!.start()
    }

    private fun selectMaterial() {
        // Launched in lifecycleScope, so a pending permission wait is cancelled along with the
        // activity.
        lifecycleScope.launch {
            val hasPermission = checkPermission()
            // A denied permission ends the tap silently: no tracking and no picker.
            if (!hasPermission) {
                return@launch
            }
            vm.trackEffect(StringDecoder.decode("", ""))
            SelectMaterialActivity.start(this@BabyPredictEditActivity, 10)
        }
    }

}
