/*
 * Lets the user pick a picture from local folders or a new camera shot, frame it in a crop area
 * shaped by a target width and height, and return the path of a snapshot of that frame as the
 * activity result. initView builds a four-column grid and asks ImageLoadPresenter for images. The
 * folder list arrives in onResult, which builds the folder popup, and building the popup fills the
 * grid with that adapter's current folder. Tapping a cell loads the image into the crop view
 * through Glide; the camera cell captures a photo first and compresses it. Confirm snapshots the
 * frame and finishes; photoFile and compressDisposable are cleaned up on back and destroy.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.rastermill.FrameSequenceDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.CoordinatorLinearLayout
import com.quaronia.finevideo.ui.widget.CoordinatorRecyclerView
import com.quaronia.finevideo.ui.widget.CopeImageView
import com.quaronia.finevideo.utils.EasyPhoto

import io.reactivex.disposables.Disposable

import java.io.File

import top.zibin.luban.OnCompressListener

import unnamed.CoroutineConstants
import unnamed.EventReporter
import unnamed.FileCompressor
import unnamed.FolderListAdapter
import unnamed.GlideImageLoader
import unnamed.ScreenUtils2
import com.blankj.utilcode.util.SizeUtils
import unnamed.Strings
import unnamed.ViewUtils2

/**
 * Receives loaded folders through ResultCallback.onResult and acts as the click listener for the
 * buttons, the folder popup rows and the grid cells.
 */
class SelectPicActivity : BaseActivity(),
    CoroutineConstants.ResultCallback, View.OnClickListener, AdapterView.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set only in onResult with tag 1; onItemClick and showFolderPopup read it, so they must not
     * run before the first result arrives.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    /**
     * Null until onResult builds it, so tapping the folder label earlier does nothing.
     */
    private var folderPopup: ListPopupWindow? = null
    /**
     * Target output size read from the launching intent. It shapes the preview frame and also
     * sizes the final snapshot.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    /**
     * Latest compressed camera image. It is deleted when replaced, on back and on destroy.
     */
    private var photoFile: File? = null
    private var photoAdapter: BaseQuickAdapter<LocalFile, BaseViewHolder>? = null
    /**
     * Kept so onDestroy can dispose a snapshot compression that is still running.
     */
    private var compressDisposable: Disposable? = null

    private val imageLoadPresenter: ImageLoadPresenter = ImageLoadPresenter()

    private val compressListener: OnCompressListener = object : OnCompressListener {
        override fun onStart() {}
        // Deletes the previous compressed photo before adopting the new one, so only the newest
        // compressed shot stays on disk.
        override fun onSuccess(file: File?) {
            photoFile?.delete()
            if (null != file) {
                photoFile = file
                loadCoverImage(file.absolutePath)
            }
        }

        override fun onError(e: Throwable?) {}
    }

    /**
     * Every captured photo goes through FileCompressor before compressListener, so the crop view
     * only shows the compressed copy.
     */
    private val mPhotoUtils: EasyPhoto =
        EasyPhoto().setCallback { file: File ->
            FileCompressor.compress(
                this@SelectPicActivity, file.absolutePath, compressListener
            )
        }

    /**
     * Order matters here. initViews reads the intent and wires listeners, and the presenter is
     * attached before loadImages(true) so its result can reach onResult.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initViews()
        // Each cell is a square a quarter of the real screen width, matching the four grid
        // columns; for example, 1080 px gives 270 px cells.
        val width = ScreenUtils2.getRealWidth() / 4
        imageLoadPresenter.attachView(this)
        photoAdapter = object : BaseQuickAdapter<LocalFile, BaseViewHolder>(
            R.layout.layout_cover_list_item,
            ArrayList()
        ) {
            override fun convert(viewHolder: BaseViewHolder, item: LocalFile) {
                // Type 2 marks the camera entry, which is drawn with a fixed icon instead of a
                // thumbnail.
                if (item.type == 2) {
                    viewHolder.getView<ImageView>(R.id.iv_album_cover)
                        .setImageResource(R.drawable.ic_camera)
                } else {
                    // Paths with this prefix are loaded as FrameSequenceDrawable so animated
                    // frames play. Other paths get a static thumbnail with a colour placeholder.
                    if (item.path.startsWith(Strings.decode("", ""))) {
                        Glide.with(mContext).`as`(
                            FrameSequenceDrawable::class.java).load(item.path)
                            .into(viewHolder.getView<ImageView>(R.id.iv_album_cover))
                    } else {
                        GlideImageLoader.loadPlaceholderOnly(
                            mContext,
                            item.path,
                            viewHolder.getView(R.id.iv_album_cover),
                            R.color.color_d9d9
                        )
                    }
                }
                // Registers the cover as a child-click target, so taps reach onItemChildClick.
                viewHolder.addOnClickListener(R.id.iv_album_cover)
            }

            // Overrides the inflated size so every cell uses the square width computed in
            // initView.
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val inflate = mLayoutInflater.inflate(layoutResId, parent, false)
                inflate.layoutParams.height = width
                inflate.layoutParams.width = width
                return inflate
            }
        }
        val rv_list = findViewById<CoordinatorRecyclerView>(R.id.rv_list)
        rv_list.layoutManager = GridLayoutManager(this, 4)

        rv_list.addItemDecoration(MediaGridInset(4,
            resources.getDimensionPixelSize(R.dimen.dist_2), false))
        photoAdapter?.bindToRecyclerView(rv_list)
        photoAdapter?.onItemChildClickListener = this
        imageLoadPresenter.loadImages(true)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    private fun initViews() {
        // Missing extras fall back to a 544 by 960 crop.
        cropWidth = intent.getIntExtra(Strings.decode("", ""), 544)
        cropHeight = intent.getIntExtra(Strings.decode("", ""), 960)
        val stringExtra = intent.getStringExtra(Strings.decode("", ""))
        findViewById<CopeImageView>(R.id.iv_cv).setAlpahView(findViewById<AppCompatImageView>(R.id.crop_view))
        // Posted so fl_content has been measured before setupCropLayout reads its height.
        findViewById<FrameLayout>(R.id.fl_content).post { setupCropLayout(stringExtra) }
        // The list and coordinator_layout feed scroll state to each other. List drags move the
        // parent, parent resets and expansion changes go back to the list, and taps are turned
        // into clicks by performClickAt.
        findViewById<CoordinatorRecyclerView>(R.id.rv_list).setOnCoordinatorListener(object :
            CoordinatorRecyclerView.OnCoordinatorListener() {
            override fun onScroll(x1: Float, x2: Float, parentScrollY: Int) {
                findViewById<CoordinatorLinearLayout>(R.id.coordinator_layout).onChildScroll(x1, x2, parentScrollY)
            }

            override fun onTap(x: Int, y: Int) {
                performClickAt(findViewById<CoordinatorRecyclerView>(R.id.rv_list), x, y)
            }

            override fun onScrollEnd(parentScrollY: Int) {
                findViewById<CoordinatorLinearLayout>(R.id.coordinator_layout).onChildScrollEnd(parentScrollY)
            }
        })

        findViewById<CoordinatorLinearLayout>(R.id.coordinator_layout).setOnScrollListener(object :
            CoordinatorLinearLayout.OnScrollListener {
            override fun onScrollReset() {
                findViewById<CoordinatorRecyclerView>(R.id.rv_list).resetScroll()
            }

            override fun onExpandChanged(isExpand: Boolean) {
                findViewById<CoordinatorRecyclerView>(R.id.rv_list).setExpand(isExpand)
            }

            override fun onScroll(y: Int) {
                findViewById<CoordinatorRecyclerView>(R.id.rv_list).setCurrentParenScrollY(y)
            }
        })
        findViewById<TextView>(R.id.tv_pic_floder).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }


    /**
     * Decodes the image as a Bitmap and hands it to CoverImageTarget. Both grid picks and
     * compressed camera shots come through here.
     */
    private fun loadCoverImage(path: String) {
        Glide.with(this)
            .asBitmap()
            .load(path)
            .into(CoverImageTarget(findViewById(R.id.iv_cv)))
    }
    /**
     * Sizes the preview frame from its measured height and the crop size. The frame height also
     * becomes the list's maximum parent scroll range, so the list can slide up over the whole
     * preview. The string extra is loaded into crop_view as the overlay.
     */
    private fun setupCropLayout(argument: String?) {
        val fitSize = ViewUtils2.calculatePreviewSize(
            findViewById<FrameLayout>(R.id.fl_content).measuredHeight, cropWidth, cropHeight, 0f
        )
        findViewById<FrameLayout>(R.id.fl_content).layoutParams.width = fitSize[0]
        findViewById<FrameLayout>(R.id.fl_content).layoutParams.height = fitSize[1]
        findViewById<CoordinatorRecyclerView>(R.id.rv_list).setMaxParentScrollRange(fitSize[1])
        Glide.with(this).load(argument).into(findViewById<AppCompatImageView>(R.id.crop_view))
    }
    /**
     * Clicks only the first child whose global visible rectangle holds the point, so the
     * coordinates are compared in screen space. A null or empty list is ignored.
     */
    fun performClickAt(mRecyclerView: RecyclerView?, touchX: Int, touchY: Int) {
        // 1. 防御性检查：确保 RecyclerView 不为空且包含子视图
        if (mRecyclerView == null || mRecyclerView.childCount <= 0) return
        val count = mRecyclerView.childCount
        for (i in 0 until count) {
            val child = mRecyclerView.getChildAt(i)

            // 2. 确保子类有效且触摸点落在其可见区域内
            if (child != null && isPointInView(touchX, touchY, child)) {
                // 3. 执行点击
                child.performClick()
                break
            }
        }
    }

    private fun isPointInView(x: Int, y: Int, view: View): Boolean {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // 直接判断坐标点是否在矩形内
        return rect.contains(x, y)
    }

    override fun getLayoutId() = R.layout.activity_select_pic

    /**
     * Only tag 1 is handled, and its value is cast unchecked to the folder list. The crop view
     * starts with the second folder's cover; getOrNull makes a list with fewer than two folders
     * load null instead of throwing.
     */
    override fun <T> onResult(tag: Int, value: T) {
        if (1 == tag) {
            folders = value as ArrayList<LocalFolder>
            //默认显示第二个文件夹
            Glide.with(this).load(folders.getOrNull(1)?.cover)
                .into(findViewById<CopeImageView>(R.id.iv_cv))
            showFolderPopup()
        }
    }

    /**
     * Removes the current compressed photo when the user backs out.
     */
    override fun handleBackPressed() {
        super.handleBackPressed()
        photoFile?.delete()
    }
    override fun getSensorEventId() = getString(R.string.sensor_event_id_emoji_select_pic)
    override fun getSensorTitle() = getString(R.string.sensor_title_emoji_select_pic)
    override fun getTitleBarColor() = R.color.textColor_f5
    override fun getSubTitle(): String? = null
    /**
     * Returns the snapshot path in an intent extra with RESULT_OK; a null path is still returned
     * as OK.
     */
    private fun finishWithResult(json: String?) {
        hideLoading()
        val intent = Intent()
        intent.putExtra(Strings.decode("", ""), json)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Cancel and confirm are matched against ids from the base module's R class.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.quaronia.base.R.id.tv_cancel -> handleBackPressed()
            R.id.tv_pic_floder -> {
                // Returns early until onResult has built the popup.
                val popup: ListPopupWindow = folderPopup ?: return
                if (!popup.isShowing) {
                    popup.show()
                    val tvPicFloder = findViewById<TextView>(R.id.tv_pic_floder)
                    // Switches the label's arrow to point up while the popup is open;
                    // onFolderPopupDismissed sets it back down.
                    ViewUtils2.setLeftDrawable(
                        this@SelectPicActivity, R.drawable.ic_up_black, tvPicFloder
                    )
                } else {
                    popup.dismiss()
                }
            }

            com.quaronia.base.R.id.tv_confirm -> {
                showLoading()
                val flContent = findViewById<FrameLayout>(R.id.fl_content)
                // Renders fl_content to an image of cropWidth by cropHeight. The callback finishes
                // the activity with the resulting path, and the disposable is kept for onDestroy.
                compressDisposable = ViewUtils2.compressViewSnapshot(
                    flContent,
                    cropWidth,
                    cropHeight,
                    this
                ) { filePath: String? ->
                    finishWithResult(
                        filePath
                    )
                }
                EventReporter.trackFeedbackEvent(
                    Strings.decode("", ""), Strings.decode("", ""), ""
                )
            }

            else -> {}
        }
    }

    /**
     * Disposing keeps a pending snapshot from calling finishWithResult after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        photoFile?.delete()
        compressDisposable?.dispose()
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // Only the camera entry (type 2) starts capture; other entries load straight into the crop
        // view. In both cases the list scrolls to the top and the header expands so the preview is
        // visible.
        val photo = adapter?.getItem(position) as LocalFile?
        photo?.let {
            if (it.type == 2) {
                takePhoto()
            } else {
                loadCoverImage(it.path)
            }
            findViewById<CoordinatorRecyclerView>(R.id.rv_list).scrollToPosition(0)
            findViewById<CoordinatorLinearLayout>(R.id.coordinator_layout).setExpanded(true)
        }
    }

    /**
     * The position indexes folders directly, so the popup adapter must list the folders in the
     * same order.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val folder: LocalFolder = folders[position]
        findViewById<TextView>(R.id.tv_pic_floder).text = folder.name
        photoAdapter?.setNewData(folder.localFiles)
        folderPopup?.dismiss()
    }

    /**
     * Requests two permissions and starts the camera without cropping only once they are granted;
     * a denial does nothing.
     */
    private fun takePhoto() {
        requestPermission(
            listOf<String>(
                Strings.decode("", ""), Strings.decode("", "")
            ),
            Strings.decode("", ""),
            { mPhotoUtils.setCrop(false).takePhoto(this) },
            { }, true
        )
    }

    /**
     * The popup is full width and the screen height minus 150 dp, anchored to the folder label.
     * Building it also fills the grid with the adapter's current folder, which is how the grid
     * first gets data.
     */
    private fun showFolderPopup() {
        val c: Context = getActivityContext()
        folderPopup = ListPopupWindow(c).apply {
            // While the modal popup is showing, the page behind it ignores touches.
            isModal = true //设置PopupWindow是否能响应外部点击事件(如果设置为true,在PopupWindow 显示的情况下,页面其他控件不能响应事件)
            setContentWidth(resources.displayMetrics.widthPixels)
            height =
                resources.displayMetrics.heightPixels - SizeUtils.dp2px(150f)
            val folderListAdapter = FolderListAdapter(getActivityContext(), folders)
            setAdapter(folderListAdapter)
            setAnchorView(findViewById<TextView>(R.id.tv_pic_floder))
            animationStyle = R.style.PopupAnimation
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(getActivityContext(), R.color.white)))
            setOnItemClickListener(this@SelectPicActivity)
            setOnDismissListener { onFolderPopupDismissed() }
            val mFolderAdapter = photoAdapter
            if (mFolderAdapter != null) {
                val folder = folderListAdapter.getCurrentFolder()
                val photoList = folder?.localFiles
                mFolderAdapter.setNewData(photoList)
            }
        }
    }

    private fun onFolderPopupDismissed() {
        ViewUtils2.setLeftDrawable(
            getActivityContext(),
            R.drawable.ic_down_black,
            findViewById<TextView>(R.id.tv_pic_floder)
        )
    }

    /**
     * Passes Glide's bitmap to CopeImageView.setImageFromFilePath. Load failures and clears leave
     * the view unchanged.
     */
    inner class CoverImageTarget(imageView: View) :
        ViewTarget<ImageView, Bitmap>(imageView as CopeImageView) {

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            findViewById<CopeImageView>(R.id.iv_cv).setImageFromFilePath(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

}
