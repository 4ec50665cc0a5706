/*
 * Lets the user pick up to a set number of local images and returns their paths to the calling
 * screen. initView builds a four-column grid of the current folder's images and a horizontal strip
 * of picked images that can be reordered by dragging. It then asks for permission, and the
 * presenter loads images only if permission is granted. The presenter reports the folder list
 * through onResult, which stores it and builds the folder popup; choosing a folder in the popup
 * swaps the grid's data. The number of items in pickedAdapter controls both the selection limit
 * and the tip text, and the commit button returns the picked paths in strip order.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.common.MediaGridInset
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import com.quaronia.finevideo.ui.widget.SpacesItemDecoration
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.EventReporter
import unnamed.FolderListAdapter
import unnamed.GlideImageLoader
import unnamed.CoroutineConstants
import unnamed.PermissionGroups
import unnamed.PermissionHelper
import unnamed.StringDecoder
import unnamed.ViewUtils

class BatchImportActivity : BaseActivity(), CoroutineConstants.ResultCallback, AdapterView.OnItemClickListener {

    /**
     * Upper limit on picks. initView replaces it with an intent extra and falls back to 4 when the
     * extra is absent.
     */
    private var maxCount: Int = 4
    /**
     * Side length in pixels of each grid cell, set to a quarter of the screen width; a 1080 px
     * screen gives 270 px cells. getItemView on the grid adapter reads it, so it must be set
     * before the grid inflates any rows.
     */
    var itemWidth: Int = 0
    private val imageLoadPresenter = ImageLoadPresenter()
    /**
     * Stays null until onResult delivers the folders, and the tv_filepath click handler does
     * nothing while it is null.
     */
    private var folderPopup: ListPopupWindow? = null
    /**
     * Assigned only in onResult, so reading it in initFolderPopup or onItemClick before that call
     * throws.
     */
    private lateinit var folders: ArrayList<LocalFolder>
    private lateinit var sourceAdapter: BaseQuickAdapter<LocalFile, BaseViewHolder>
    private lateinit var pickedAdapter: BaseItemDraggableAdapter<LocalFile, BaseViewHolder>

    companion object {
        // Runs when a grid cover is tapped. The count is read before adding, so with 2 of 4 picked
        // the tapped file becomes the third and the tip is formatted with 3 and 4. At the limit
        // nothing is added and a message is shown instead. There is no duplicate check, so tapping
        // the same image twice adds it twice.
        private fun addPickedFile(
            activity: BatchImportActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            val pickedCount = activity.pickedAdapter.itemCount
            if (pickedCount < activity.maxCount) {
                val file = adapter.getItem(i) as LocalFile
                activity.pickedAdapter.addData(file)
                val lastPos = adapter.itemCount - 1
                val rv = activity.findViewById<RecyclerView>(R.id.rv_bottom_list)
                ViewUtils.scrollRecyclerToPosition(lastPos, rv)
                activity.findViewById<TextView>(R.id.tv_tips).text =
                    java.lang.String.format(
                        activity.getString(R.string.text_image_select_tip),
                        pickedCount + 1,
                        activity.maxCount
                    )
            } else {
                activity.showMessage(
                    StringDecoder.decode("", "") + activity.maxCount + ""
                )
            }
        }

        // Removes the picked entry at position i and formats the tip with the count after removal,
        // so 3 picked becomes 2.
        private fun removePickedFile(
            activity: BatchImportActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            activity.pickedAdapter.remove(i)
            activity.findViewById<TextView>(R.id.tv_tips).text =
                java.lang.String.format(
                    activity.getString(R.string.text_image_select_tip),
                    activity.pickedAdapter.itemCount,
                    activity.maxCount
                )
        }

    }

    override fun getLayoutId() = R.layout.activity_batch_import

    override fun initView(savedInstanceState: Bundle?) {
        imageLoadPresenter.attachView(this)
        maxCount = intent.getIntExtra(StringDecoder.decode("", ""), 4)
        itemWidth = ScreenUtils.getScreenWidth() / 4
        findViewById<TextView>(R.id.tv_tips).text =
            java.lang.String.format(
                getString(R.string.text_image_select_tip),
                0,
                maxCount
            )
        // Grid adapter. Registering the click on iv_album_cover sends taps to the child click
        // listener below, not to an item click listener.
        sourceAdapter = object :
            BaseQuickAdapter<LocalFile, BaseViewHolder>(
                R.layout.layout_cover_list_item,
                ArrayList()
            ) {
            override fun convert(helper: BaseViewHolder, item: LocalFile) {
                GlideImageLoader.loadPlaceholderOnly(
                    mContext,
                    item.path,
                    helper.getView<View>(R.id.iv_album_cover) as ImageView,
                    com.quaronia.finevideo.R.color.color_d9d9
                )
                helper.addOnClickListener(R.id.iv_album_cover)
            }

            // Overrides inflation so every cell is an itemWidth square.
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val view = mLayoutInflater.inflate(layoutResId, parent, false)
                view.layoutParams.height = itemWidth
                view.layoutParams.width = itemWidth
                return view
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            // The four columns match itemWidth being a quarter of the screen width, so the cells
            // fill the row.
            layoutManager = GridLayoutManager(this@BatchImportActivity, 4)
            addItemDecoration(
                MediaGridInset(
                    4,
                    this@BatchImportActivity.resources.getDimensionPixelSize(R.dimen.dist_2),
                    false
                )
            )
        }
        // Binding happens after the layout manager and decoration are set on the same
        // RecyclerView.
        sourceAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_list))
        sourceAdapter.setOnItemChildClickListener { adapter, view, i ->
            addPickedFile(
                this,
                adapter,
                view,
                i
            )
        }
        // Adapter for the bottom strip. Its data order is the order in which the commit button
        // returns paths, so dragging changes the result.
        pickedAdapter =
            object : BaseItemDraggableAdapter<LocalFile, BaseViewHolder>(
                R.layout.item_feedback_img,
                ArrayList()
            ) {
                override fun convert(helper: BaseViewHolder, item: LocalFile?) {
                    // Taps on the delete icon go to removePickedFile with the adapter position.
                    helper.addOnClickListener(R.id.iv_delete)
                    GlideImageLoader.loadPlaceholderOnly(
                        mContext, item!!.path,
                        helper.getView<View>(R.id.iv_img) as ImageView,
                        com.quaronia.finevideo.R.color.color_d9d9
                    )
                }

                override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                    val view = mLayoutInflater.inflate(layoutResId, parent, false)
                    (view.layoutParams as RecyclerView.LayoutParams).apply {
                        // Picked thumbnails have a fixed 65 dp square size, whatever the screen
                        // width.
                        val size = DensityUtils.dpToPx(65f)
                        this.height = size
                        this.width = size
                    }
                    return view
                }
            }
        pickedAdapter.setOnItemChildClickListener { adapter, view, i ->
            removePickedFile(
                this,
                adapter,
                view,
                i
            )
        }
        findViewById<RecyclerView>(R.id.rv_bottom_list).apply {
            layoutManager = LinearLayoutManager(this@BatchImportActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpacesItemDecoration(12))
        }

        // Drag support: the callback wraps this adapter, the ItemTouchHelper is attached to the
        // same strip, and fl_feedback_img is the drag view; the true flag starts dragging on a
        // long press of that view.
        pickedAdapter.apply {
            bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_bottom_list))
            val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(this)
            val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
            itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_bottom_list))
            enableDragItem(itemTouchHelper, R.id.fl_feedback_img, true)
            setOnItemDragListener(null)
        }
        // Toggles the folder list. Opening it switches the arrow icon to up here, and the dismiss
        // listener set in initFolderPopup switches it back to down.
        findViewById<TextView>(R.id.tv_filepath).setOnClickListener { view ->
            if (folderPopup != null) {
                if (!folderPopup!!.isShowing) {
                    folderPopup!!.show()
                    ViewUtils.setLeftDrawable(
                        this,
                        R.mipmap.ic_up,
                        findViewById<TextView>(R.id.tv_filepath)
                    )
                } else {
                    folderPopup!!.dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Commits only when at least one image is picked; with none, the tap does nothing. Paths
        // are copied in strip order into the result Intent with RESULT_OK before the activity
        // finishes.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (pickedAdapter.itemCount != 0) {
                val intent = Intent()
                val pickedFiles = ArrayList<String>()
                pickedAdapter.data.forEach {
                    pickedFiles.add(it.path)
                }
                intent.putStringArrayListExtra(StringDecoder.decode("", ""), pickedFiles)
                setResult(Activity.RESULT_OK, intent)
                EventReporter.trackFeedbackEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                finish()
            }
        }
        // Images load only in the grant callback. The denial callback is empty, so a refusal
        // leaves the grid and folder popup empty.
        PermissionHelper.request(
            this,
            PermissionGroups.permissionsFor(StringDecoder.decode("", "")),
            StringDecoder.decode("", ""),
            {
                imageLoadPresenter.loadImages(false)
            },
            {},
            true
        )
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(false)
            .statusBarColor(StringDecoder.decode("", ""))
            .fitsSystemWindows(true).init()

    }

    /**
     * Builds a modal, full-width folder list anchored to tv_filepath. Its height is the top of
     * ll_bottom_layout minus 50 dp, so it stops above the picked strip; with the top at 1500 px
     * and 50 dp equal to 150 px at density 3, the height is 1350 px.
     */
    private fun initFolderPopup() {
        folderPopup = ListPopupWindow(activityContext())
        folderPopup?.let {
            it.isModal = true
            it.setContentWidth(resources.displayMetrics.widthPixels)
            it.height = findViewById<LinearLayout>(R.id.ll_bottom_layout).top - DensityUtils.dpToPx(50f)
            val folderAdapter = FolderListAdapter(activityContext(), folders)
            it.setAdapter(folderAdapter)
            it.anchorView = findViewById<TextView>(R.id.tv_filepath)

            it.animationStyle = R.style.PopupAnimation
            it.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        activityContext(),
                        R.color.white
                    )
                )
            )
            // The activity itself handles folder taps through onItemClick.
            it.setOnItemClickListener(this)
            it.setOnDismissListener {
                ViewUtils.setLeftDrawable(
                    activityContext(),
                    R.mipmap.ic_down,
                    findViewById<TextView>(R.id.tv_filepath)
                )
            }
            // The grid first shows whatever folder the folder adapter reports as current. If that
            // is null, the grid receives null data.
            val currentFolder = folderAdapter.currentFolder()
            sourceAdapter.setNewData(
                currentFolder?.localFiles
            )
        }
    }

    @SensorsDataInstrumented
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        AppLogger.d(
            StringDecoder.decode("", "") + folders[position])
        findViewById<TextView>(R.id.tv_filepath).text = folders[position].name
        sourceAdapter.setNewData(folders[position].localFiles)
        folderPopup?.dismiss()
        EventReporter.trackFeedbackEvent(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_batch_import)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_batch_import)
    }

    /**
     * Closes a showing popup before the base class releases resources, so its window is not left
     * attached to a finishing activity.
     */
    override fun releaseResources() {
        folderPopup?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.releaseResources()
    }

    /**
     * Only request code 1 is handled. The result is cast unchecked to a folder list, and this
     * assignment must come before initFolderPopup, which reads folders.
     */
    override fun <T> onResult(requestCode: Int, result: T) {
        if (requestCode == 1) {
            folders = result as ArrayList<LocalFolder>
            initFolderPopup()
        }
    }

    override fun getSensorPath(): String? = null

}
