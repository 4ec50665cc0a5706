/*
 * Lets the user pick one local image, either from folders that the view model supplies or from a
 * fresh camera shot, and returns it to the caller as an activity result. Folder lists arrive
 * through vm.folders. They fill a popup and a grid whose first entry is always a blank LocalFile.
 * Gallery and camera picks both pass through FileCompressor. Then compressListener hands the
 * output to selectTemplate, which asks vm.isMaterialValid and, on success, finishes with
 * RESULT_OK. A banner ad is loaded into flAdContainer during setup and released in onDestroy, and
 * vm.loadingState drives a loading overlay whose animator is built in initListeners.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.AdapterView
import android.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySelectMaterialBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.ui.adapter.SelectMaterialAdapter
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import com.quaronia.finevideo.vm.SelectMaterialVM
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import top.zibin.luban.OnCompressListener
import unnamed.AdController
import unnamed.AdCallback
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.CameraLauncher
import unnamed.FileCompressor
import unnamed.FolderListAdapter
import unnamed.LayoutIds
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

/**
 * Implements three listener roles: folder popup rows (onItemClick), child views in the material
 * grid (onItemChildClick), and the close button and folder title (onClick).
 */
class SelectMaterialActivity : BaseVBActivity<ActivitySelectMaterialBinding,SelectMaterialVM>(),
    AdapterView.OnItemClickListener,BaseQuickAdapter.OnItemChildClickListener,View.OnClickListener{

    companion object{
        /**
         * Read back in initData for the camera flag and the initial path.
         */
        @JvmField
        val extraFlagKey: String = StringDecoder.decode("","")
        @JvmField
        val extraStringKey: String = StringDecoder.decode("","")


        /**
         * The caller's requestCode comes back in its onActivityResult. allowCamera defaults to
         * true and initialPath to null.
         */
        fun startWithOptions(activity: Activity,sourceType: Int,requestCode: Int,allowCamera: Boolean = true,initialPath: String? = null){
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("",""),sourceType)
            intent.putExtra(StringDecoder.decode("",""),allowCamera)
            intent.putExtra(StringDecoder.decode("",""),initialPath)
            intent.setClass(activity,SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent,requestCode)
        }

        /**
         * Only the source type is sent and the request code is fixed at 1028, so initData falls
         * back to allowCamera true and a null initialPath.
         */
        fun start(activity: Activity,sourceType: Int){
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("",""),sourceType)
            intent.setClass(activity,SelectMaterialActivity::class.java)
            activity.startActivityForResult(intent,1028)
        }


    }

    private val mAdapter: SelectMaterialAdapter by lazy { SelectMaterialAdapter() }
    /**
     * Holds at most one pending validity check. selectTemplate cancels the old one, so only the
     * latest pick can finish the activity.
     */
    private var templateJob: Job? = null
    private var loadingAnimator: ObjectAnimator? = null
    /**
     * Set in initAd before loadAd is called, so the onAdLoaded callback can reach it. It is
     * released in onDestroy.
     */
    private var adManager: AdController? = null

    /**
     * 文件夹列表弹出窗口
     */
    private val mFolderPopupWindow by lazy {
        // The popup window gets FLAG_SECURE only when UserVipManager.isAdEligible() is true at
        // first access, because the lazy block runs once.
        ListPopupWindow(this@SelectMaterialActivity).apply {
            if (UserVipManager.isAdEligible()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
    /** 文件夹列表适配器 */
    private var folderAdapter: FolderListAdapter? = null
    /** 模板预览对话框 */
    private var templatePreviewDialog: TemplatePreviewDialog? = null
    /** 相机临时图片文件 */
    private var cameraFile: File? = null

    /**
     * Shared by the camera path and the gallery path. onStart and onError are empty, so a failed
     * compression leaves the screen open with no message.
     */
    private val compressListener = object : OnCompressListener {
        override fun onStart() {

        }

        override fun onSuccess(file: File) {
            // Only an existing regular file is wrapped, with its size and modification time, and
            // checked.
            if (file.exists() && file.isFile) {
                selectTemplate( LocalFile(file.absolutePath, file.length(), file.lastModified()))
            }
        }

        override fun onError(e: Throwable) {

        }

    }

    /** 加载旋转动画 */
    private val loadingRotateAnimation: android.view.animation.RotateAnimation by lazy {
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
    }

    /**
     * Only builds the animator and does not start it. It runs from 0 to 9900 over 5000 ms each
     * time setLoadingVisible(true) calls start().
     */
    private fun startLoadingAnimation() {
        android.animation.ObjectAnimator.ofInt(binding.pbLoading, StringDecoder.decode("",""), 0, 9900).apply {
            addUpdateListener { animator ->
                updateLoadingProgress(animator)
            }
            duration = 5000
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
        }.also { loadingAnimator = it }
    }


    /**
     * 更新加载进度显示
     * @param animator 动画对象
     */
    private fun updateLoadingProgress(animator: android.animation.ValueAnimator) {
        val value = animator.animatedValue as Int
        // Integer division: a value of 4950 shows "49%", and the final 9900 shows "99%".
        val progress = value / 100
        binding.tvLoadingProgress.text = "$progress%"
    }


    /**
     * Runs in lifecycleScope, so the check is also cancelled when the activity is destroyed. A
     * valid file finishes with RESULT_OK, and an invalid one shows a toast posted to the root
     * view.
     */
    private fun selectTemplate(file: LocalFile){
        templateJob?.cancel()
        templateJob = lifecycleScope.launch {
            val isValid =vm.isMaterialValid(file)
            if(isValid){
                finishWithFile(file)
            }else{
                binding.root.post {
                    ToastUtils2.showToast(StringDecoder.decode("",""),this@SelectMaterialActivity)
                }
            }
        }
    }

    /**
     * Showing restarts the animator from 0. Hiding cancels it before the overlay is set to GONE.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.clLoading.visibility = View.VISIBLE
            loadingAnimator?.start()
            return
        }
        if (!visible) {
            loadingAnimator?.cancel()
            binding.clLoading.visibility = android.view.View.GONE
        }
    }

    /**
     * 初始化广告
     */
    private fun initAd() {
        // The callback clears the container on load and on close. It is made visible and shown on
        // load and hidden on close. Errors are only reported through reportEvent, with the code
        // and message joined into one description.
        val adContainer = AdRequestConfig()
        adContainer.setContainer(binding.flAdContainer)
        val adController =AdController(this,
            AdRequest(AdProductIdConst.selectMaterialAdId()),
            adContainer,
            object : AdCallback{
                override fun onAdClosed() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = android.view.View.GONE
                }

                override fun onAdLoaded() {
                    binding.flAdContainer.removeAllViews()
                    binding.flAdContainer.visibility = android.view.View.VISIBLE
                    adManager?.showAd(this@SelectMaterialActivity)
                }

                override fun onAdError(error: AdError?) {
                    reportEvent(StringDecoder.decode("",""),"${StringDecoder.decode("","")}${error?.code}${StringDecoder.decode("","")}${error?.message}")
                }

                override fun onAdFailed(e: String?) {
                    reportEvent(StringDecoder.decode("",""),e)
                }
            })
        // Must be assigned before loadAd, since onAdLoaded calls showAd through this field.
        this.adManager = adController
        adController?.init()
        adManager?.loadAd()

        reportEvent(StringDecoder.decode("",""))
    }





    /**
     * currentInfo() may be null, in which case the template type and template are passed as null.
     * The ad id is always included, and desc is optional.
     */
    private fun reportEvent(event: String,desc: String? = null) {
        val info = VideoEffectTracker.currentInfo()
        VideoEffectTracker.trackEvent(
            event ,
            info?.templateType,
            VideoEffectTracker.currentInfo()?.template,
            AdProductIdConst.selectMaterialAdId(),desc)
    }

    /**
     * Extras are copied into the view model before refresh(). The defaults are sourceType 0,
     * allowCamera true and a null initialPath.
     */
    override fun initData() {
        vm.sourceType = intent.getIntExtra(
            StringDecoder.decode("",""),
            0
        )
        vm.allowCamera = intent.getBooleanExtra(
            extraFlagKey,
            true
        )
        vm.initialPath = intent.getStringExtra(
            extraStringKey
        )

        // The adapter is attached before refresh so that the first folder emission fills it.
        binding.rvList.adapter = mAdapter
        vm.refresh()
        initAd()
    }

    override fun initListeners() {
        startLoadingAnimation()
        binding.ivClose.setOnClickListener(this)
        binding.tvSelectedFolder.setOnClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        mFolderPopupWindow.setOnItemClickListener(this)
        // Any dismissal, including a folder pick or an outside tap, restores the downward arrow
        // set in onClick.
        mFolderPopupWindow.setOnDismissListener {
            resetFolderArrow()
        }
        vm.folders.observe(this) { folders ->
            populateFolderPopup(folders)
        }

        vm.loadingState.observe(this) { loading ->
            onLoadingStateChanged(loading)
        }
        vm.selectedPath.observe(this) { message ->
            onSelectedPathReady(message)
        }
    }

    /**
     * Only request 1001, the code passed to CameraLauncher.startCamera, is handled. resultCode is
     * not checked, so only the file's existence decides whether compression runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1001->{
                if (cameraFile!=null && cameraFile!!.exists()){
                    FileCompressor.compress(this@SelectMaterialActivity, cameraFile!!.absolutePath, compressListener)
                }
            }
        }
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            // Close goes through the same path as Back, so the pending check is cancelled and
            // RESULT_CANCELED is set.
            com.quaronia.base.R.id.iv_close -> handleBackPressed()
            R.id.tv_selected_folder -> {
                // The popup is not toggled while the view model is busy or the activity is going
                // away.
                if (vm.isBusy()) return
                if (isDestroyed || isFinishing) return

                if (!mFolderPopupWindow.isShowing){
                    mFolderPopupWindow.show()
                    ViewUtils2.setLeftDrawable(this,R.mipmap.ic_add_template_close_up,binding.tvSelectedFolder)
                }else{
                    mFolderPopupWindow.dismiss()
                }
            }
        }
    }


    /**
     * Each child click casts the item at position to LocalFile, then branches on the view id:
     * camera tile, preview button, or any other child, which means pick.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        adapter?.apply {
            val file: LocalFile = adapter.getItem(position) as LocalFile
            when(this){
                is SelectMaterialAdapter ->{
                    when (view.id) {
                        R.id.fl_camera -> {
                            if (vm.isBusy()) return
                            PermissionHelper.requestPermissions(
                                this@SelectMaterialActivity,
                                listOf(StringDecoder.decode("",""), StringDecoder.decode("","")),
                                StringDecoder.decode("",""),
                                {
                                    // If newCameraFile returns null, nothing starts and cameraFile
                                    // keeps its earlier value.
                                    val mFile =CameraLauncher.newCameraFile()
                                    if (mFile != null) {
                                        cameraFile = mFile
                                        CameraLauncher.startCamera(this@SelectMaterialActivity, mFile, 1001)
                                    }
                                },
                                { },
                                true
                            )
                        }
                        R.id.iv_preview -> {
                            if (vm.isBusy()) return
                            // One dialog is created lazily and reused. Its position, templates,
                            // listener and currentFile are reset on every click.
                            if ( templatePreviewDialog==null){
                                templatePreviewDialog =  TemplatePreviewDialog(this@SelectMaterialActivity)
                            }

                            templatePreviewDialog?.position = position
                            templatePreviewDialog?.setTemplates(  this.templatesFor(file))
                            templatePreviewDialog?.setOnTemplateSelectedListener(object : TemplatePreviewDialog.OnTemplateSelectedListener {
                                // A file chosen in the preview skips compression and goes straight
                                // to the validity check.
                                override fun onTemplateSelected(index: Int, isBack: Boolean, localFile: LocalFile?) {
                                    if (localFile!=null){
                                        selectTemplate(localFile)
                                    }
                                }
                            })
                            templatePreviewDialog?.currentFile = file
                            templatePreviewDialog?.show()
                        }
                        else -> {
                            val path = file.path
                            // A busy view model or a null path stops here before compression.
                            if (vm.isBusy() || path == null) return
                            // Compression runs first and the pick continues in
                            // compressListener.onSuccess. The tracking below fires at once, not
                            // after a successful compression.
                            FileCompressor.compress(this@SelectMaterialActivity, path, compressListener)
                            val event = VideoEffectTracker.currentInfo()
                            event?.let {VideoEffectTracker.trackTemplateEvent(StringDecoder.decode("",""),event,vm.templateId)}

                            // For templateType 12 or 13 a second event is tracked under another
                            // key.
                            if (vm.templateType==12||vm.templateType==13){
                                val event =  VideoEffectTracker.currentInfo()
                                event?.let {  VideoEffectTracker.trackTemplateEvent(StringDecoder.decode("",""),event,vm.templateId)}
                            }


                        }

                    }
                }
            }

        }

    }

    /**
     * Rebuilds the grid for the tapped folder the same way populateFolderPopup does. For example,
     * a folder with 3 files gives 4 items, with the blank LocalFile at position 0.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder = folderAdapter?.getItem(position) ?: return
        binding.tvSelectedFolder.text = folder.name
        val files = ArrayList<LocalFile>()
        files.add(LocalFile())
        files.addAll(folder.localFiles)
        mAdapter.setNewData(files)
        mFolderPopupWindow.dismiss()

    }

    /**
     * Stops a pending check from calling finishWithFile after the user has backed out, then resets
     * the view model state.
     */
    private fun releaseTemplateJob() {
        templateJob?.cancel()
        templateJob = null
        vm.resetState()
    }

    /**
     * The LocalFile itself travels in the result intent, so the caller reads it back under the
     * same decoded key.
     */
    private fun finishWithFile(file: LocalFile) {
        setResult(android.app.Activity.RESULT_OK, android.content.Intent().apply {
            putExtra(StringDecoder.decode("",""), file)
        })
        finish()
    }


    /**
     * The job is cancelled and RESULT_CANCELED is set before super, so the caller sees a cancel.
     * The tracking event follows afterwards.
     */
    override fun handleBackPressed() {
        releaseTemplateJob()
        setResult(android.app.Activity.RESULT_CANCELED)
        super.handleBackPressed()

        var eventInfo = VideoEffectTracker.currentInfo()
        eventInfo?.let { VideoEffectTracker.trackTemplateEvent(StringDecoder.decode("","") ,it, vm.templateId)}
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager?.release()
    }

    private fun showMessage(message: String) {
        ToastUtils2.showToast(message, context = this)
    }


    private fun onLoadingStateChanged(loading: kotlin.Boolean) {
        setLoadingVisible(loading)
    }
    /**
     * The path is shown as a toast posted to the root view. For template types 12 and 13 it is
     * also tracked together with the template id.
     */
    private fun onSelectedPathReady(path: String) {
        binding.root.post { showMessage(path) }
        if (vm.templateType==12||vm.templateType==13){
            val event =  VideoEffectTracker.currentInfo()
            event?.let {  VideoEffectTracker.trackTemplatePathEvent(StringDecoder.decode("","") ,it, path,vm.templateId)}
        }
    }

    /**
     * 填充文件夹选择弹窗内容
     * 设置ListPopupWindow大小并绑定数据
     * @param folders 文件夹列表
     */
    private fun populateFolderPopup(folders: ArrayList<LocalFolder>) {
        // A new FolderListAdapter is made on every emission. The popup is modal and as wide as the
        // screen. If screenHeight returns 2400, dp(217f) 651 and navigationBarHeight 126, the
        // height is 1623.
        folderAdapter = FolderListAdapter(this, folders)
        mFolderPopupWindow.apply {
            isModal = true
            setContentWidth(LayoutIds.screenWidth())
            height = LayoutIds.screenHeight() - LayoutIds.dp(217f) - LayoutIds.navigationBarHeight()
            anchorView = binding.clTop
            setAdapter(folderAdapter)
            animationStyle = R.style.PopupAnimation
            // 设置透明背景
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable())
        }
        val files = ArrayList<LocalFile>()
        files.add(LocalFile())
        // The grid is reset to the adapter's selected folder, with a blank LocalFile first. This
        // assumes getSelectedFolder returns a folder.
        files.addAll(  folderAdapter!!.getSelectedFolder()!!.localFiles)
        mAdapter.setNewData(files)
    }
    private fun resetFolderArrow() = ViewUtils2.setLeftDrawable(this, R.mipmap.ic_add_template_close_down, binding.tvSelectedFolder)

}
