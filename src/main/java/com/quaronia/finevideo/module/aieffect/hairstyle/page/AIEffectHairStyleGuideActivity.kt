/*
 * Shows a guide screen with two auto-scrolling image galleries, a back button and a pulsing bottom
 * button that leads to material selection. initView fills both galleries from resource arrays,
 * wires the buttons and starts the pulse; setup and each button press send an EffectTracker event
 * built from trackInfo. The bottom button suspends in checkPermission until the permission prompt
 * answers, and opens SelectMaterialActivity only on grant. When an OK result with request code
 * 1028 carries the expected extra, its LocalFile goes to the hair-style edit screen and this
 * activity closes. onDestroy cancels the animator set that startBounceAnimation leaves running
 * forever.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.page

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityAiEffectHairStyleGuideBinding
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.aieffect.hairstyle.AIEffectHairStyleGuideGalleryAdapter
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.launch
import unnamed.AIEffectNavigator
import unnamed.EffectTracker
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.UserVipManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AIEffectHairStyleGuideActivity : BaseVBActivity<ActivityAiEffectHairStyleGuideBinding, ViewModel>() {

    companion object {
        /**
         * Sends a plain explicit intent with no extras; the caller must be an Activity, so no
         * new-task flag is set.
         */
        fun start(context: Activity) {
            val intent = Intent()
            intent.setClass(context, AIEffectHairStyleGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Shared by the setup, back-button and bottom-button tracking calls; the result handler builds
     * its own instance instead.
     */
    val trackInfo = AIEffectTrackInfo(0, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    /**
     * Lazy, so the set is created on first use in startBounceAnimation, and onDestroy cancels that
     * same instance.
     */
    private val mAnimatorSet by lazy { AnimatorSet() }

    override fun initData() {
        UserVipManager.markGuideShown()

        EffectTracker.trackEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.from(trackInfo), null)
    }

    override fun initView() {
        initImmersionBar()
        initGalleries()
        binding.ivBtnBack.setOnClickListener {
            EffectTracker.trackEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.from(trackInfo), null)
            finish()
        }
        binding.ivBtnBottom.setOnClickListener {
            trackBottomClick()
            // Runs in lifecycleScope, so a permission wait still pending when the activity is
            // destroyed is cancelled with it.
            lifecycleScope.launch {
                // The picker opens only when the grant callback resumes the coroutine with true;
                // on denial the tap does nothing further.
                if (checkPermission()) {
                    SelectMaterialActivity.start(this@AIEffectHairStyleGuideActivity, 7)
                }
            }
        }
        startBounceAnimation()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    // Suspends until the permission request is granted (true) or denied (false).
    private suspend fun checkPermission(): Boolean = suspendCoroutine { continuation ->
        PermissionHelper.requestPermissions(this,
            listOf(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            {
                continuation.resume(true)
            },
            {
                continuation.resume(false)
            },
            true)
    }

    private fun initGalleries() {
        // Returns without filling either gallery if resources is null.
        val resources = resources ?: return
        // The int array is read only for its length; the ids come from the typed array, where
        // getResourceId yields 0 for an entry that is not a resource reference.
        resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine0).let { intArray ->
            resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine0).let { typedArray ->
                val mData = ArrayList<Int>()
                intArray.indices.forEach { i ->
                    mData.add(typedArray.getResourceId(i, 0))
                }
                // Recycled once every id has been copied into mData, so the adapter never touches
                // the typed array.
                typedArray.recycle()

                binding.rvGalleryLine0.run {
                    adapter = AIEffectHairStyleGuideGalleryAdapter(mData)
                    setScrollSpeed(2, 0)
                    startPoll()
                }
            }
        }


        resources.getIntArray(R.array.aiEffectHairStyleGuideGalleryLine1).let { intArray ->
            resources.obtainTypedArray(R.array.aiEffectHairStyleGuideGalleryLine1).let { typedArray ->
                val mData = ArrayList<Int>()
                intArray.indices.forEach { i ->
                    mData.add(typedArray.getResourceId(i, 0))
                }
                typedArray.recycle()

                binding.rvGalleryLine1.run {
                    adapter = AIEffectHairStyleGuideGalleryAdapter(mData)
                    setScrollSpeed(-2, 0)
                    startPoll()
                }
            }
        }
    }

    private fun startBounceAnimation() {
        // Both animators share range, duration and repeat settings and differ only in the decoded
        // property name. With REVERSE and INFINITE each goes 0.95 to 1.0 in 300 ms and back, a 600
        // ms pulse that never stops on its own.
        val firstAnimator: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivBtnBottom, StringDecoder.decode("", ""), 0.95f, 1.0f)
        firstAnimator.repeatMode = ValueAnimator.REVERSE
        firstAnimator.repeatCount = ValueAnimator.INFINITE
        firstAnimator.duration = 300
        val secondAnimator: ObjectAnimator = ObjectAnimator.ofFloat(binding.ivBtnBottom, StringDecoder.decode("", ""), 0.95f, 1.0f)
        secondAnimator.repeatMode = ValueAnimator.REVERSE
        secondAnimator.repeatCount = ValueAnimator.INFINITE
        secondAnimator.duration = 300

        // playTogether keeps both properties in step for the whole loop.
        mAnimatorSet.playTogether(firstAnimator, secondAnimator)
        mAnimatorSet.start()
    }

    private fun trackBottomClick() {
        EffectTracker.trackEvent(StringDecoder.decode("", ""), VideoEffectTrackInfo.from(trackInfo), null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All four checks must pass; a cancelled pick or missing extra leaves the guide open. The
        // next line's cast assumes the extra is a LocalFile.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            val localFile = data.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
            val resultTrackInfo = AIEffectTrackInfo(0, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            AIEffectNavigator.launchHairStyleEditActivity(this, localFile, resultTrackInfo, "", "")
            // Finishing after the launch keeps this guide out of the back stack behind the edit
            // screen.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the infinitely repeating animators so they no longer run against the destroyed
        // view.
        mAnimatorSet.cancel()
    }
}
