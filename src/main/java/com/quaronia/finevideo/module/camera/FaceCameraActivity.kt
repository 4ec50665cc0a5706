/*
 * Runs a camera screen that captures one face photo, has the ViewModel compress and validate it,
 * and returns it to the caller. A taken picture is written to a cache file and handed to
 * compressFile. successLiveData then swaps between the live-preview panel and the confirm panel,
 * which shows the image at viewModel.filePath. Confirming starts the spinning loader and
 * checkAIFaceValid. resultLiveData then either returns the file as RESULT_OK, shows a no-face
 * dialog, or just hides the loader. The ViewModel holds the shared state: filePath and
 * isFrontFacing.
 */
package com.quaronia.finevideo.module.camera

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityFaceCameraBinding
import com.quaronia.finevideo.module.camera.dialog.NoFaceDetectedDialog
import com.quaronia.finevideo.module.camera.vm.FaceCameraVM
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import com.otaliastudios.cameraview.CameraListener as CameraCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker

class FaceCameraActivity : BaseVBActivity<ActivityFaceCameraBinding, FaceCameraVM>(), View.OnClickListener {
	/**
	 * Every capture writes to this same name in cacheDir, so each new shot replaces the previous
	 * one.
	 */
	private val cacheFileName = StringDecoder.decode("", "")
	/**
	 * Stays null until prepareLoadingAnimator runs. The safe calls on it do nothing before then.
	 */
	private var loadingAnimator: Animator? = null
	
	
	override fun initImmersionBar() {
		ImmersionBar.with(this)
			.flymeOSStatusBarFontColor(R.color.white)
			.statusBarDarkFont(false).transparentStatusBar()
			.keyboardEnable(true).init()
	}
	
	/**
	 * Creates the animator here so it already exists when confirm or the result observer start or
	 * cancel it.
	 */
	override fun initData() {
		prepareLoadingAnimator()
		VideoEffectTracker.currentTrackInfo()?.let {
			VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
		}
	}
	
	override fun initListeners() {
		binding.ivBack.setOnClickListener(this)
		binding.ivShoot.setOnClickListener(this)
		binding.ivOverturn.setOnClickListener(this)
		binding.ivChange.setOnClickListener(this)
		binding.ivConfirm.setOnClickListener(this)
		
		
		// Ties camera opening and closing to this activity's lifecycle.
		binding.pvPreview.setLifecycleOwner(this)
		binding.pvPreview.addCameraListener(object : CameraCallback() {
			override fun onPictureTaken(result: PictureResult) {
				super.onPictureTaken(result)
				val file = File(cacheDir, cacheFileName)
				// If the write fails the callback gets null, nothing is compressed, and the
				// preview stays on screen.
				result.toFile(file) {
					it?.let { viewModel.compressFile(it) }
				}
			}
		})
		
		viewModel.successLiveData.observe(this) { previewState ->
			if (previewState) {
				binding.ivImagePreview.setImageBitmap(BitmapFactory.decodeFile(viewModel.filePath))
				binding.clConfirm.visibility = View.VISIBLE
				binding.clPreview.visibility = View.GONE
			} else {
				binding.clPreview.visibility = View.VISIBLE
				binding.clConfirm.visibility = View.GONE
			}
		}
		
		// Handles three outcomes: a valid face, a no-face message, and any other failure.
		viewModel.resultLiveData.observe(this) { result ->
			if (result.ok) {
				VideoEffectTracker.currentTrackInfo()?.let {
					VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
				}
				loadingAnimator?.cancel()
				binding.ivLoading.setImageResource(R.mipmap.ic_face_camera_done)
				binding.ivLoading.rotation = 0F
				binding.tvLoading.text = StringDecoder.decode("", "")
				// Waits 1000 ms so the done icon is visible. The loader is hidden and the result
				// returned only when filePath is non-null at that moment.
				binding.ivLoading.postDelayed({
					val imagePath = viewModel.filePath
					if (imagePath != null) {
						setLoadingVisible(false)
						val file = File(imagePath)
						setResultAndFinish(LocalFile(file.absolutePath, file.length(), file.lastModified()))
					}
				}, 1 * 1000L)
			} else if (StringUtils2.isNoFaceMessage(result.msg)) {
				VideoEffectTracker.currentTrackInfo()?.let {
					VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, result.msg)
				}
				setLoadingVisible(false)
				// Closing the dialog returns to the live preview so the user can shoot again.
				NoFaceDetectedDialog(this) {
					binding.clPreview.visibility = View.VISIBLE
					binding.clConfirm.visibility = View.GONE
					VideoEffectTracker.currentTrackInfo()?.let {
						VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
					}
				}.showPopupWindow()
			} else {
				// Other failures only hide the loader and leave the confirm panel showing.
				setLoadingVisible(false)
			}
		}
	}
	
	/**
	 * Returns the photo as a LocalFile (path, byte length, last-modified time) with RESULT_OK and
	 * closes the screen.
	 */
	fun setResultAndFinish(localFile: LocalFile) {
		val intent = Intent().apply {
			putExtra(StringDecoder.decode("", ""), localFile)
		}
		setResult(Activity.RESULT_OK, intent)
		finish()
	}
	
	fun prepareLoadingAnimator() {
		// Spins the loading icon from 0 to 360 degrees once per second at a constant speed,
		// restarting endlessly until cancelled.
		loadingAnimator = ObjectAnimator.ofFloat(binding.ivLoading, StringDecoder.decode("", ""), 0f, 360f).apply {
			duration = 1000
			repeatCount = ObjectAnimator.INFINITE
			repeatMode = ObjectAnimator.RESTART
			interpolator = LinearInterpolator()
		}
	}
	
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.iv_back -> handleBackPressed()
			R.id.iv_shoot -> {
				// Ignores the tap in video mode or while a capture is still running, so captures
				// never overlap.
				if (binding.pvPreview.mode == Mode.VIDEO) return
				if (binding.pvPreview.isTakingPicture) return
				binding.pvPreview.takePicture()
				VideoEffectTracker.currentTrackInfo()?.let {
					VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
				}
			}
			R.id.iv_overturn -> {
				// The flag records the current side. The camera is switched to the other side
				// first, then the flag is flipped to match.
				if (viewModel.isFrontFacing) {
					binding.pvPreview.setFacing(Facing.BACK)
				} else {
					binding.pvPreview.setFacing(Facing.FRONT)
				}
				viewModel.isFrontFacing = !viewModel.isFrontFacing
			}
			R.id.iv_change -> {
				binding.clPreview.visibility = View.VISIBLE
				binding.clConfirm.visibility = View.GONE
				VideoEffectTracker.currentTrackInfo()?.let {
					VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
				}
			}
			R.id.iv_confirm -> {
				// The loader is shown before validation starts because the result observer is what
				// hides it again.
				setLoadingVisible(true)
				viewModel.checkAIFaceValid()
				VideoEffectTracker.currentTrackInfo()?.let {
					VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
				}
			}
		}
	}
	
	fun setLoadingVisible(visible: Boolean) {
		if (visible) {
			binding.clLoading.visibility = View.VISIBLE
			loadingAnimator?.start()
		} else {
			loadingAnimator?.cancel()
			binding.clLoading.visibility = View.GONE
		}
	}
	
	override fun handleBackPressed() {
		// From the confirm panel, back returns to the live preview. Only from the preview does it
		// leave through the base handler. The tracking event fires in both cases.
		if (binding.clPreview.visibility == View.VISIBLE) {
			super.handleBackPressed()
		} else {
			binding.clPreview.visibility = View.VISIBLE
			binding.clConfirm.visibility = View.GONE
		}
		VideoEffectTracker.currentTrackInfo()?.let {
			VideoEffectTracker.trackPageEvent(StringDecoder.decode("", ""), it, null)
		}
	}
	
	companion object {
		fun launch(fragment: Fragment) {
			val intent = Intent()
			// Starts from the fragment's host activity with request code 1042, so the result goes
			// to that activity. If the fragment is detached, nothing is launched.
			fragment.activity?.run {
				intent.setClass(this, FaceCameraActivity::class.java)
				startActivityForResult(intent, 1042)
			}
		}
	}
}
