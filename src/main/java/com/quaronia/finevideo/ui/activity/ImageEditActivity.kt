/*
 * Loads an image template's details through the presenter, makes sure the template's material zip
 * is on disk and matches its MD5, then unzips it and builds an editable canvas from its config.
 * The canvas holds a base image plus text and image layers inside fl_material. Each layer view is
 * kept in materialViews under its zIndex, with a flag in materialLoaded and an ExpressionMaterial
 * entry that feeds the side list. Text editing is driven by keyboard-height callbacks and the tab
 * RadioGroup, and fonts are downloaded when first chosen. Tapping make renders fl_material to a
 * file, saves a LocalCreation in the background and opens the completion screen. Calls run in this
 * order: initView, loadTemplate, onItemHttpResponse, bindTemplateDetail, then buildMaterials,
 * either at once or after downloadListener's material branch calls unzipAndLoad.
 */
package com.quaronia.finevideo.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.core.Controller
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.TextFontResponse
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.ExpressionMaterial
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ImageConfigJson
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.bean.TextFont
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.Record
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.adapter.MaterialMultipleAdapter
import com.quaronia.finevideo.ui.adapter.TextColorAdapter
import com.quaronia.finevideo.ui.adapter.TextFontAdapter
import com.quaronia.finevideo.ui.fragment.AddTemplateFragment
import com.quaronia.finevideo.ui.widget.ImageEditView
import com.quaronia.finevideo.ui.widget.SpacesItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.EasyPhoto
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.util.Date
import org.litepal.crud.async.SaveExecutor
import top.zibin.luban.OnCompressListener
import unnamed.BusMessage
import unnamed.CacheUtils
import unnamed.ClickGuard
import unnamed.FileMd5
import unnamed.FullLoadingDialog
import unnamed.FileCompressor
import unnamed.ImageConfigUtils
import unnamed.ImageDetailContract
import unnamed.ImageSelectorListener
import unnamed.KeyboardHeightObserver
import unnamed.KeyboardHeightProvider
import unnamed.KeyboardUtils
import unnamed.MediaSelectCallback
import unnamed.MessageBus
import unnamed.ScreenUtils
import unnamed.EventReporter
import unnamed.StringDecoder
import unnamed.TextFontHelper
import unnamed.UrlUtils
import unnamed.ViewUtils2
import com.blankj.utilcode.util.ZipUtils

/**
 * The activity is itself the listener for clicks, both text-option adapters, the material list,
 * both radio groups, presenter responses and keyboard height changes, so each callback switches on
 * which view, adapter or group called it.
 */
class ImageEditActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, RadioGroup.OnCheckedChangeListener, ImageDetailContract.View, KeyboardHeightObserver {

    override fun getLayoutId(): Int {
        return R.layout.activity_image_edit
    }

    /**
     * Fallback character limit, used when a layer's max or a view's max-length tag is not
     * positive.
     */
    val maxTextLength = 50
    /**
     * Download tags: downloadFile stores one of these on the task, and taskEnd uses it to tell a
     * material zip from a font file.
     */
    val materialDownloadId = 300
    val fontDownloadId = 301
    /**
     * Alignment codes, compared with layer.align and stored in the tag_text_material_align tag so
     * showTextEditor can restore the radio choice.
     */
    val alignLeft = 1
    val alignRight = 2
    var alignCenter = 0
    /**
     * Holds one entry per created layer, keyed by zIndex; MaterialMultipleAdapter shows this same
     * list, and confirmTextEdit and applyImagePath change its text and materialPath.
     */
    val materials = ArrayList<ExpressionMaterial>()

    private var materialAdapter: MaterialMultipleAdapter? = null

    /**
     * Edit counters that are only read when the save and export events are reported.
     */
    var alignChangeCount = 0
    var colorChangeCount = 0
    var fontChangeCount = 0

    /**
     * Colour palette, filled from R.array.textColor the first time showTextEditor finds it empty.
     */
    var textColorList: List<String>? = ArrayList()
    /**
     * Reset to 0 on every text tap; the colour tab highlights this position, which is the view's
     * current colour because showTextEditor puts that colour first.
     */
    var selectedTextIndex = 0
    var selectedMaterialIndex = 0
    /**
     * Adapter position of the chosen font; the font branch of taskEnd reads it to decide which
     * font a finished download belongs to.
     */
    var fontIndex = 0
    var imageMaterialIndex = 0

    /**
     * Counts images applied to layers, raised in both the compress and the direct-pick paths.
     */
    var loadedCount = 0
    var textEditCount = 0

    // 合成图片的输出尺寸
    private var imageWidth = 0
    /**
     * Output size of the merged image: config width and height cut to Int, passed to
     * saveMergedImage and stored on the creation.
     */
    private var imageHeight = 0

    /**
     * The image layer that applyImagePath writes to; only pickImageForView sets it.
     */
    var currentImageView: ImageEditView? = null
    /**
     * Target of every text, colour, font and alignment change; onTextMaterialClick sets it.
     */
    var currentTextView: TextView? = null
    /**
     * True once showTextEditor has run; while it is set, a new keyboard-shown callback only
     * restores the panel and does not rebuild it.
     */
    private var textEditing = false
    var ready = false

    private var downloadTask: DownloadTask? = null

    // 图片配置json
    var imageConfig: ImageConfigJson? = null

    /**
     * Set by addBaseImage; addTextLayer makes no text view while this is still null.
     */
    var backgroundView: ImageView? = null

    private var templateType = 0

    private var sourceType = 0

    private var templateDetail: VideoDetailResponse? = null
    private var entryType = 0

    private var productDetail: ProductDetailResponse? = null

    /**
     * Written only when the keyboard hides with the content tab checked, so it holds a height of
     * zero or less; showTextEditor adds its absolute value to the mask height.
     */
    var keyboardHeight = 0
    /**
     * Read by the content tab so the keyboard is not requested again while shown; the textEditing
     * branch of onKeyboardHeightChanged returns before updating it.
     */
    var keyboardVisible = false

    private var guideHolder: Controller? = null
    /**
     * Resolved in bindTemplateDetail; used for the zip file name, the download and the saved
     * creation.
     */
    var materialUrl: String? = null
    /**
     * Unzipped material folder; only checkMaterialCache sets it, and only when the zip's MD5
     * matches.
     */
    var localDirectory: String? = null

    /**
     * Path the material zip is downloaded to and unzipped from.
     */
    var localMaterialFile: String? = null

    private var materialReady = false
    private var templateReady = false

    var fontAdapter: TextFontAdapter? = null

    var colorAdapter: TextColorAdapter? = null

    private var savedBitmapPath: String? = null

    /**
     * Created in buildMaterials, so the lifecycle methods call it null-safely for the time before
     * materials exist.
     */
    var helper: KeyboardHeightProvider? = null

    /**
     * Passes each picked file to the compressor, which reports back to compressListener like the
     * 1005 activity result does.
     */
    val photoPicker = EasyPhoto().setCallback { file: File ->
        // 压缩图片
        FileCompressor.compress(this@ImageEditActivity, file.absolutePath, compressListener)
    }

    /**
     * Created on first use; loadTemplate attaches the view before it sends the first request.
     */
    val templateDetailPresenter: ImageDetailPresenter by lazy { ImageDetailPresenter() }

    /**
     * Maps zIndex to the text or image view built for that layer; LongSparseArray keeps keys
     * sorted, so index loops walk layers in zIndex order.
     */
    var materialViews = LongSparseArray<View>()

    // 素材是否已被替换或编辑
    var materialLoaded = LongSparseArray<Boolean>()

    /**
     * Font id to whether its file is on disk; the same instance is handed to TextFontAdapter and
     * pushed again with setDownloadStates.
     */
    private var fontLoaded = LongSparseArray<Boolean>()

    // 压缩监听器
    private val compressListener = object : OnCompressListener {

        override fun onStart() {
        }

        override fun onSuccess(file: File) {
            // The counter goes up even when the compressed file is missing and nothing is applied.
            loadedCount++
            if (file.exists() && file.isFile) {
                applyImagePath(file.absolutePath)
            }
            FullLoadingDialog.getInstance().dismiss()
            // One-time image guide: the cached flag is set only inside the delayed block, 200 ms
            // after the image is applied, once the view can report imageRect; the rect is moved
            // down by fl_material's top so it lines up with the image on screen.
            if (!CacheUtils.INSTANCE.getBoolean(StringDecoder.decode("", "")) && currentImageView != null) {
                currentImageView?.postDelayed({
                    val imageView = currentImageView!!
                    val imageRect = imageView.imageRect
                    val top = findViewById<FrameLayout>(R.id.fl_material).top
                    val rect = Rect(imageRect.left, imageRect.top + top, imageRect.right, imageRect.bottom + top)
                    FullLoadingDialog.getInstance().showImageGuide(this@ImageEditActivity, currentImageView, rect)
                    CacheUtils.INSTANCE.putBoolean(StringDecoder.decode("", ""), true)
                }, 200L)
            }
            val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
            EventReporter.trackTemplateTry(
                templateDetail?.id,
                4,
                templateDetail?.name,
                taskCode,
                templateType,
                StringDecoder.decode("", ""),
                templateDetail?.templateLockType ?: 0
            )
        }

        override fun onError(e: Throwable) {
        }
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_image_edit)
    }

    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_image_edit)
    }

    /**
     * Uses the title extra when present, with a null value turned into an empty string; otherwise
     * the app name.
     */
    override fun getPageTitle(): String? {
        var title: String? = getString(R.string.app_name)
        if (intent != null && intent.hasExtra(StringDecoder.decode("", ""))) {
            title = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        }
        return title
    }

    /**
     * Listeners are registered before loadTemplate starts the request, so they are in place when
     * the response arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_make).setOnClickListener(this)
        findViewById<View>(R.id.mask_text_material).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_selector).setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.rg_align).setOnCheckedChangeListener(this)
        loadTemplate()
    }

    /**
     * Reads the entry, source and template-type extras (template type defaults to 1). A detail
     * request is sent only for a non-empty template id with type 3; any other case shows an error
     * toast and finishes.
     */
    private fun loadTemplate() {
        showLoading()
        entryType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        sourceType = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        templateDetailPresenter.attachView(this)
        templateType = intent.getIntExtra(StringDecoder.decode("", ""), 1)
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        val type = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        if (isNotEmpty(templateId) && type == 3) {
            templateDetailPresenter.getTemplateDetail(templateId ?: "", type)
        } else {
            hideLoading()
            toastText(getString(R.string.toast_template_error))
            finish()
        }
    }

    /**
     * The colour and font adapters both use this listener, so the adapter instance decides the
     * branch.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == colorAdapter) {
            colorAdapter?.setSelectedPosition(position)
            val color: String? = colorAdapter?.data?.get(position)
            // The colour is also stored as a tag so the next showTextEditor puts it first and the
            // font event can report it.
            if (isNotEmpty(color)) {
                colorChangeCount++
                currentTextView?.setTextColor(Color.parseColor(color))
                currentTextView?.setTag(R.id.tag_text_material_color, color)
            }
        } else if (adapter == fontAdapter) {
            fontIndex = position
            fontAdapter?.setSelectedPosition(position)
            val font = fontAdapter?.data?.get(position)
            if (font != null) {
                fontChangeCount = fontChangeCount + 1
                // Positions 0 and 1 are the two built-in entries added in showTextEditor;
                // applyTextFont only switches bold on or off for them, so they never download.
                val defaultFontsSize = 2
                if (position in 0 until defaultFontsSize) {
                    applyTextFont(position, font.id, font.fontUrl)
                } else {
                    // get returns null for an absent key, so the key is checked before its Boolean
                    // is unboxed. A loaded font is applied at once; any other font is downloaded,
                    // and applied in taskEnd.
                    if (fontLoaded.indexOfKey(font.id) >= 0 && fontLoaded.get(font.id)) {
                        applyTextFont(position, font.id, font.fontUrl)
                    } else {
                        // File name is the text after the last '/', so a URL ending in
                        // fonts/abc.ttf is saved as abc.ttf in the font folder.
                        val filename =
                            font.fontUrl!!.substring(font.fontUrl!!.lastIndexOf('/') + 1)
                        downloadFile(position, font.fontUrl, FileUtils.getFontFilePath(filename), fontDownloadId)
                    }
                }

                // Reports the chosen font with its 1-based position, plus the view's colour tag
                // when that tag is a String.
                val pushColor: Any? = currentTextView?.getTag(R.id.tag_text_material_color)
                if (pushColor != null && pushColor is String) {
                    EventReporter.trackFontEvent(
                        4,
                        font.name,
                        position + 1,
                        pushColor
                    )
                } else {
                    EventReporter.trackFontEvent(
                        4,
                        font.name,
                        position + 1,
                        null
                    )
                }
            }
        }
    }

    /**
     * Clicks in the material list: repeated taps are dropped, then the item's zIndex finds its
     * canvas view, where material type 1 is text and type 2 is image.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ClickGuard.isRapidRepeat()) {
            return
        }
        val materialItem: ExpressionMaterial = adapter?.getItem(position) as? ExpressionMaterial
            ?: return
        if (materialViews.indexOfKey(materialItem.zIndex.toLong()) >= 0) {
            if (materialItem.materialType == 1) {
                onTextMaterialClick(materialViews.get(materialItem.zIndex.toLong()))
            } else if (materialItem.materialType == 2) {
                onMaterialViewClick(materialViews.get(materialItem.zIndex.toLong()))
            }
        }
    }

    /**
     * Looks up the material with the view's zIndex; if no image has been applied yet the picker
     * opens at once, otherwise the options guide is shown first.
     */
    private fun onMaterialViewClick(view: View?) {
        if (view != null && view is ImageEditView) {
            var materialPath: String? = null
            val index = view.getTag(R.id.tag_material_ui_index) as Int
            for (material in materials) {
                if (material.zIndex == index) {
                    materialPath = material.materialPath
                }
            }
            if (isEmpty(materialPath)) {
                pickImageForView(view)
            } else {
                showMaterialOptions(view)
            }
        }
    }

    /**
     * If the keyboard is showing, a tap only hides it and returns, so editing another text layer
     * takes a second tap. Otherwise the view becomes the target and the current image layer stops
     * taking transform gestures.
     */
    fun onTextMaterialClick(view: View?) {
        if (KeyboardUtils.INSTANCE.isSoftInputVisible(this)) {
            KeyboardUtils.INSTANCE.hideSoftInput(
                getActivityContext(),
                findViewById<EditText>(R.id.et_text_material)
            )
            return
        }
        if (view != null && view is TextView) {
            currentTextView = view
            selectedTextIndex = 0
            selectedMaterialIndex = view.getTag(R.id.tag_material_ui_index) as Int
            currentImageView?.setCanTransform(false)
            // check() on the tab that is already checked fires no change event, so in that case
            // the keyboard is shown here. Otherwise checking rb_content shows it from
            // onCheckedChanged. Either way the keyboard callback then opens showTextEditor.
            if (findViewById<RadioGroup>(R.id.rg_selector).checkedRadioButtonId == R.id.rb_content) {
                KeyboardUtils.INSTANCE.showSoftInput(
                    getActivityContext(),
                    findViewById<EditText>(R.id.et_text_material)
                )
            } else {
                findViewById<RadioGroup>(R.id.rg_selector).check(R.id.rb_content)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_make -> {
                // The save event is reported right after confirmMake returns, before any
                // confirmation dialog is answered.
                confirmMake()
                val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
                val coordinate = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                EventReporter.trackTemplateSave(
                    templateDetail?.id,
                    4,
                    templateDetail?.name,
                    loadedCount,
                    textEditCount,
                    0,
                    alignChangeCount,
                    colorChangeCount,
                    fontChangeCount,
                    templateDetail?.templateLockType,
                    taskCode,
                    coordinate,
                    templateType
                )
            }

            // Tapping the mask closes the text panel: keyboard hidden, image gestures back on,
            // counter cleared and the make button shown again.
            R.id.mask_text_material -> {
                KeyboardUtils.INSTANCE.hideSoftInput(
                    getActivityContext(),
                    findViewById<EditText>(R.id.et_text_material)
                )

                currentImageView?.setCanTransform(true)

                textEditing = false
                findViewById<TextView>(R.id.tv_text_count).text = ""
                findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.GONE
                findViewById<Button>(R.id.btn_make).visibility = View.VISIBLE
            }
        }
    }

    /**
     * If any layer is still untouched, a confirmation dialog is shown; only its positive button
     * goes on to generateCreation, and both buttons report an event.
     */
    fun confirmMake() {
        if (hasUnsavedMaterials()) {
            showConfirmDialog(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                DialogInterface.OnClickListener { _, _ ->
                    generateCreation()
                    EventReporter.trackFeedbackEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        ""
                    )
                },
                StringDecoder.decode("", ""),
                DialogInterface.OnClickListener { _, _ ->
                    EventReporter.trackFeedbackEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        ""
                    )
                }
            )
        } else {
            generateCreation()
        }
    }

    /**
     * True when any materialLoaded value is false; no layers gives false.
     */
    fun hasUnsavedMaterials(): Boolean {
        for (i in 0 until materialLoaded.size()) {
            if (!materialLoaded.valueAt(i)) {
                return true
            }
        }
        return false
    }

    /**
     * Disables make while rendering and removes text backgrounds first, so the white editing frame
     * is not drawn into the output; both are restored after the render.
     */
    fun generateCreation() {
        if (ClickGuard.isRapidRepeat()) {
            return
        }
        findViewById<Button>(R.id.btn_make).isEnabled = false
        val startTime = System.currentTimeMillis()
        val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
        val taskValue = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        setTextBackground(0)
        val layout = findViewById<FrameLayout>(R.id.fl_material)
        savedBitmapPath = saveMergedImage(layout, imageWidth, imageHeight)
        val success = isNotEmpty(savedBitmapPath)
        if (success) {
            toast(R.string.toast_merge_image_success)
            // File name is the part after the last occurrence of the decoded separator in the
            // saved path.
            val fileName = savedBitmapPath!!.substring(
                savedBitmapPath!!.lastIndexOf(StringDecoder.decode("", "")) + 1
            )
            val creation = LocalCreation(
                1000,
                templateDetail?.name,
                templateDetail?.coverUrl,
                fileName,
                savedBitmapPath,
                templateDetail?.videoTemplateId,
                templateDetail?.templateType ?: 4,
                templateDetail?.templateLockType ?: 0,
                taskCode,
                taskValue,
                materialUrl,
                Date()
            )
            creation.outputWidth = imageWidth
            creation.outputHeight = imageHeight
            // The record is saved in the background; once it is stored, a bus message is posted
            // and the completion screen opens with request 1016, whose RESULT_OK makes
            // onActivityResult finish this activity. The lines below run straight away, before the
            // save ends.
            val executor: SaveExecutor? = creation.saveAsync()
            executor?.listen { _ ->
                MessageBus.getDefault().post(BusMessage<Any>(10010))
                val completedIntent = Intent(getActivityContext(), ImageMakeCompletedActivity::class.java)
                completedIntent.putExtra(StringDecoder.decode("", ""), creation)
                completedIntent.putExtra(StringDecoder.decode("", ""), templateType)
                launchForResult(completedIntent, 1016)
            }
        } else {
            toast(R.string.toast_merge_image_faild)
        }
        findViewById<Button>(R.id.btn_make).isEnabled = true
        setTextBackground(R.drawable.bg_white_text_material_shape)
        // Integer division gives whole seconds, for example 1999 ms becomes 1.
        val duration = (System.currentTimeMillis() - startTime) / 1000
        EventReporter.trackTemplateExport(
            success,
            duration,
            templateDetail?.id,
            4,
            templateDetail?.name,
            loadedCount,
            textEditCount,
            0,
            alignChangeCount,
            colorChangeCount,
            fontChangeCount,
            templateDetail?.templateLockType,
            taskCode,
            taskValue,
            templateType
        )
        EventReporter.trackTemplateExport(
            success,
            duration,
            templateDetail?.id,
            4,
            templateDetail?.name,
            loadedCount,
            textEditCount,
            0,
            alignChangeCount,
            colorChangeCount,
            fontChangeCount,
            templateDetail?.templateLockType,
            taskCode,
            taskValue,
            templateType
        )
    }

    /**
     * Path is the image folder, a separator, the current millisecond time and a decoded suffix;
     * the path is returned only when ViewUtils2 reports the view was written, otherwise null.
     */
    fun saveMergedImage(layout: View, outputWidth: Int = 0, outputHeight: Int = 0): String? {
        val path = FileUtils.getImageSaveDir() + File.separator + System.currentTimeMillis() +
            StringDecoder.decode("", "")
        if (ViewUtils2.saveViewToFile(layout, path, outputWidth, outputHeight)) {
            return path
        }
        return null
    }

    /**
     * Only text layers change: a positive resource id sets that background and 0 removes it.
     */
    private fun setTextBackground(resId: Int) {
        for (i in 0 until materialViews.size()) {
            val view = materialViews.valueAt(i)
            if (view != null && view is TextView) {
                if (resId > 0) {
                    view.setBackgroundResource(resId)
                } else {
                    view.background = null
                }
            }
        }
    }

    /**
     * Handles both radio groups: rg_align changes the current text view, and rg_selector switches
     * the editing tabs.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group?.id) {
            R.id.rg_align -> {
                when (checkedId) {
                    R.id.rb_align_left -> {
                        // Gravity changes the look now, and the tag lets showTextEditor check the
                        // same radio the next time this view is edited.
                        currentTextView?.gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
                        currentTextView?.setTag(R.id.tag_text_material_align, alignLeft)
                        EventReporter.trackFeedbackEvent(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }

                    R.id.rb_align_center -> {
                        currentTextView?.gravity = Gravity.CENTER
                        currentTextView?.setTag(R.id.tag_text_material_align, alignCenter)

                        EventReporter.trackFeedbackEvent(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }

                    R.id.rb_align_right -> {
                        currentTextView?.gravity = (Gravity.END or Gravity.CENTER_VERTICAL)
                        currentTextView?.setTag(R.id.tag_text_material_align, alignRight)

                        EventReporter.trackFeedbackEvent(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }
                }

                // Counted for every change event in rg_align, including those caused by the
                // check() calls in showTextEditor.
                alignChangeCount++
            }

            // Font and colour share the single rv_text_material, so each tab swaps the adapter in,
            // and each tab except content hides the keyboard and the mask that reserves its space.
            R.id.rg_selector -> {
                when (checkedId) {
                    R.id.rb_align -> {
                        findViewById<View>(R.id.mask_keyboard).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_text_material).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.rg_align).visibility = View.VISIBLE
                        KeyboardUtils.INSTANCE.hideSoftInput(
                            getActivityContext(),
                            findViewById<EditText>(R.id.et_text_material)
                        )

                        EventReporter.trackFeedbackEvent(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }

                    R.id.rb_font -> {
                        fontAdapter?.setSelectedPosition(fontIndex)
                        findViewById<RecyclerView>(R.id.rv_text_material).adapter = fontAdapter
                        // Scrolls to the current font so the highlighted entry is on screen.
                        findViewById<RecyclerView>(R.id.rv_text_material).scrollToPosition(fontIndex)
                        findViewById<View>(R.id.mask_keyboard).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_text_material).visibility =
                            View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_align).visibility = View.GONE
                        KeyboardUtils.INSTANCE.hideSoftInput(
                            getActivityContext(),
                            findViewById<EditText>(R.id.et_text_material)
                        )
                    }

                    R.id.rb_color -> {
                        colorAdapter?.setSelectedPosition(selectedTextIndex)
                        findViewById<RecyclerView>(R.id.rv_text_material).adapter = colorAdapter
                        // Scrolls to 0 because showTextEditor puts the view's current colour
                        // first.
                        findViewById<RecyclerView>(R.id.rv_text_material).scrollToPosition(0)
                        findViewById<View>(R.id.mask_keyboard).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_text_material).visibility =
                            View.VISIBLE
                        findViewById<RadioGroup>(R.id.rg_align).visibility = View.GONE
                        KeyboardUtils.INSTANCE.hideSoftInput(
                            getActivityContext(),
                            findViewById<EditText>(R.id.et_text_material)
                        )

                        EventReporter.trackFeedbackEvent(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            ""
                        )
                    }

                    R.id.rb_content -> {
                        findViewById<View>(R.id.mask_keyboard).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_text_material).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.rg_align).visibility = View.GONE
                        findViewById<EditText>(R.id.et_text_material).requestFocus()

                        if (!keyboardVisible) {
                            KeyboardUtils.INSTANCE.showSoftInput(
                                getActivityContext(),
                                findViewById<EditText>(R.id.et_text_material)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A positive height means the keyboard opened. If a panel is already open it is only restored;
     * otherwise showTextEditor runs 200 ms later. A height of zero or less closes the panel only
     * when the content tab is checked, because the other tabs hide the keyboard on purpose.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (height > 0) {
            if (textEditing) {
                findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_text_material).visibility = View.GONE
                findViewById<RadioGroup>(R.id.rg_align).visibility = View.GONE
                findViewById<View>(R.id.mask_keyboard).visibility = View.VISIBLE
                findViewById<RadioGroup>(R.id.rg_selector).check(R.id.rb_content)
                findViewById<Button>(R.id.btn_make).visibility = View.INVISIBLE
                return
            }
            findViewById<RelativeLayout>(R.id.rl_video_edit).postDelayed({ showTextEditor(height) }, 200L)
        } else if (findViewById<RadioGroup>(R.id.rg_selector).checkedRadioButtonId == R.id.rb_content) {
            currentImageView?.setCanTransform(true)
            textEditing = false
            findViewById<TextView>(R.id.tv_text_count).text = ""
            findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.GONE
            keyboardHeight = height
            findViewById<Button>(R.id.btn_make).visibility = View.VISIBLE
        }
        keyboardVisible = height > 0
    }

    // 键盘弹出后显示文字编辑面板
    private fun showTextEditor(height: Int) {
        currentImageView?.setCanTransform(false)
        textEditing = true
        if (currentTextView != null) {
            findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_make).visibility = View.INVISIBLE
            findViewById<RecyclerView>(R.id.rv_text_material).visibility = View.GONE
            findViewById<RadioGroup>(R.id.rg_align).visibility = View.GONE
            findViewById<RadioGroup>(R.id.rg_selector).check(R.id.rb_content)
            // A view without an alignment tag is treated as centred.
            var align: Any? = currentTextView?.getTag(R.id.tag_text_material_align)
            if (align == null) {
                align = alignCenter
            }
            val text = currentTextView?.text.toString()
            findViewById<View>(R.id.mask_keyboard).visibility = View.VISIBLE
            (findViewById<View>(R.id.mask_keyboard).layoutParams as LinearLayout.LayoutParams).height =
                height + Math.abs(keyboardHeight)
            if (align == alignLeft) {
                findViewById<RadioGroup>(R.id.rg_align).check(R.id.rb_align_left)
            } else if (align == alignCenter) {
                findViewById<RadioGroup>(R.id.rg_align).check(R.id.rb_align_center)
            } else if (align == alignRight) {
                findViewById<RadioGroup>(R.id.rg_align).check(R.id.rb_align_right)
            }
            var maxLength: Any? = currentTextView?.getTag(R.id.tag_text_material_max_lenght)
            // A positive Int tag wins, otherwise the fallback, so a tag of 20 with 5 characters
            // shows the limit text with 5 and 20.
            maxLength = if (maxLength != null && maxLength is Int && (maxLength as Int) > 0) maxLength else maxTextLength
            val limitFormat = getString(R.string.text_material_limit)
            findViewById<TextView>(R.id.tv_text_count).text = String.format(limitFormat, text.length, maxLength)
            val editText = findViewById<EditText>(R.id.et_text_material)
            // Copies the view's length filter to the edit box, so typing stops at that view's
            // limit.
            editText.filters = currentTextView?.filters
            findViewById<EditText>(R.id.et_text_material).setText(text)
            findViewById<EditText>(R.id.et_text_material).setSelection(text.length)
            findViewById<EditText>(R.id.et_text_material).requestFocus()
            findViewById<EditText>(R.id.et_text_material).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    val length = editable.length
                    val format = getString(R.string.text_material_limit)
                    findViewById<TextView>(R.id.tv_text_count).text = String.format(format, length, maxLength)
                    // Confirm stays disabled while the box is empty.
                    findViewById<TextView>(R.id.tv_confirm).isEnabled = length > 0
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener { confirmTextEdit() }
            // Font tag holds the adapter position set by applyTextFont; 0 when absent.
            fontIndex = (currentTextView?.getTag(R.id.tag_text_material_font) ?: 0) as Int
            // The font list is built once: two built-in entries with ids 0 and 1, then the cached
            // server list, with a failed read or cast only logged. Each font with a URL is marked
            // by whether its cached local file exists, and a cached path whose file is gone is
            // removed.
            if (fontAdapter == null) {
                val fonts = ArrayList<TextFont>()
                fonts.add(TextFont(0L, StringDecoder.decode("", ""), 104))
                fonts.add(TextFont(1L, StringDecoder.decode("", ""), 213))
                try {
                    val response = CacheUtils.INSTANCE.getObject(StringDecoder.decode("", "")) as TextFontResponse
                    if (isNotEmptyList(response.fontInfoList)) {
                        fonts.addAll(response.fontInfoList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                for (font in fonts) {
                    if (isNotEmpty(font.fontUrl)) {
                        val localPath = CacheUtils.INSTANCE.getString(font.fontUrl!!)
                        val exists = isNotEmpty(localPath) && FileUtils.isFileExists(localPath!!)
                        fontLoaded.put(font.id, exists)
                        if (isNotEmpty(localPath) && !exists) {
                            CacheUtils.INSTANCE.remove(font.fontUrl!!)
                        }
                    }
                }
                val adapter = TextFontAdapter(fonts, fontLoaded)
                fontAdapter = adapter
                adapter.setOnItemClickListener(this)
                findViewById<RecyclerView>(R.id.rv_text_material).layoutManager =
                    LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false)
                // Both adapters share this RecyclerView, so the spacing decoration is added only
                // if none is there yet.
                if (findViewById<RecyclerView>(R.id.rv_text_material).itemDecorationCount == 0) {
                    findViewById<RecyclerView>(R.id.rv_text_material).addItemDecoration(SpacesItemDecoration(24))
                }
            }
            // The current colour goes first and the palette follows without it, so with current A
            // and palette [B, A, C] the list is [A, B, C]. An untagged view uses a decoded
            // default.
            val color = (currentTextView?.getTag(R.id.tag_text_material_color)
                ?: StringDecoder.decode("", "")) as String
            val colors = ArrayList<String>()
            colors.add(color)
            if (isEmptyList(textColorList)) {
                textColorList = resources?.getStringArray(R.array.textColor)?.toList()
            }
            textColorList?.filter { it != color }?.forEach { colors.add(it) }
            val adapter = colorAdapter
            if (adapter == null) {
                val newAdapter = TextColorAdapter(R.layout.item_text_material_color, colors)
                colorAdapter = newAdapter
                newAdapter.setOnItemClickListener(this)
                findViewById<RecyclerView>(R.id.rv_text_material).layoutManager =
                    LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false)
                if (findViewById<RecyclerView>(R.id.rv_text_material).itemDecorationCount == 0) {
                    findViewById<RecyclerView>(R.id.rv_text_material).addItemDecoration(SpacesItemDecoration(24))
                }
            } else {
                adapter.setNewData(colors)
            }
        }
    }

    /**
     * Copies the typed text to the view and to its material, and marks that layer as loaded. When
     * the content tab is still checked, hiding the keyboard lets onKeyboardHeightChanged close the
     * panel; otherwise that callback would not act, so the panel is closed here.
     */
    private fun confirmTextEdit() {
        textEditCount++
        currentTextView?.text = findViewById<EditText>(R.id.et_text_material).text
        if (currentTextView?.getTag(R.id.tag_material_ui_index) != null) {
            val index = currentTextView?.getTag(R.id.tag_material_ui_index) as Int
            for (material in materials) {
                if (material.zIndex == index) {
                    material.text = findViewById<EditText>(R.id.et_text_material).text.toString()
                    materialLoaded.put(index.toLong(), true)
                }
            }
            materialAdapter?.notifyDataSetChanged()
        }
        KeyboardUtils.INSTANCE.hideSoftInput(
            getActivityContext(),
            findViewById<EditText>(R.id.et_text_material)
        )
        if (findViewById<RadioGroup>(R.id.rg_selector).checkedRadioButtonId != R.id.rb_content) {
            currentImageView?.setCanTransform(true)
            textEditing = false
            findViewById<TextView>(R.id.tv_text_count).text = ""
            findViewById<LinearLayout>(R.id.ll_text_material).visibility = View.GONE
            findViewById<Button>(R.id.btn_make).visibility = View.VISIBLE
        }
        val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
        EventReporter.trackTemplateTry(
            templateDetail?.id,
            4,
            templateDetail?.name,
            taskCode,
            templateType,
            StringDecoder.decode("", ""),
            templateDetail?.templateLockType ?: 0
        )
    }

    /**
     * Taps on an image layer go the same way as a list tap on that layer.
     */
    val imageSelectorListener = object : ImageSelectorListener {
        override fun onImageSelected(view: View?, isZoom: Boolean) {
            onMaterialViewClick(view)
            EventReporter.trackFeedbackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                ""
            )
        }

        override fun onImageShow(matrixId: Long, isShow: Boolean) = Unit
        override fun onImageRemoved(matrixId: Long) = Unit
    }

    /**
     * One listener serves both kinds of download; startTime is reset in taskStart, so a duration
     * covers the last task that started.
     */
    private val downloadListener = object :
        DownloadListener4WithSpeed() {

        var startTime = 0L

        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            taskSpeed: SpeedCalculator
        ) {
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            taskSpeed: SpeedCalculator
        ) {
            // The finished file is applied only if the task completed, the file exists, and the
            // font at the current fontIndex has this same URL and a valid id, so a download that
            // ends after the user picks another font is not applied. Any other end marks that id
            // as not loaded and removes the URL from the cache.
            val tag = task.tag
            if (tag == fontDownloadId) {
                val adapter = fontAdapter
                if (adapter != null) {
                    var fontId: Long = -1
                    var fontUrl: String? = null
                    if (fontIndex >= 0 && fontIndex < adapter.data.size && adapter.data[fontIndex] != null) {
                        fontId = adapter.data[fontIndex].id
                        fontUrl = adapter.data[fontIndex].fontUrl
                    }
                    var fontSaved = false
                    if (isNotEmpty(task.url) && task.file != null) {
                        if (cause == EndCause.COMPLETED && task.file!!.exists() && isNotEmpty(fontUrl) && fontUrl == task.url && fontId >= 0) {
                            CacheUtils.INSTANCE.putString(task.url, task.file!!.absolutePath)
                            applyTextFont(fontIndex, fontId, task.url)
                            fontSaved = true
                        }
                    }
                    if (!fontSaved) {
                        logD(StringDecoder.decode("", "") + task.url)
                        fontLoaded.put(fontId, false)
                        CacheUtils.INSTANCE.remove(task.url)
                    }
                    adapter.setDownloadStates(fontLoaded)
                }
            } else if (tag == materialDownloadId) {
                val taskCode =
                    intent.getStringExtra(StringDecoder.decode("", ""))
                val taskValue =
                    intent.getIntExtra(StringDecoder.decode("", ""), 0)
                val duration = (System.currentTimeMillis() - startTime) / 1000
                CacheUtils.INSTANCE.putString(templateDetail?.videoTemplateId!!, templateDetail?.materialUrl!!)
                materialReady = checkMaterialCache()
                if (materialReady && isNotEmpty(localMaterialFile) && isNotEmpty(localDirectory)) {
                    unzipAndLoad(localMaterialFile!!)
                    EventReporter.trackTemplateExtra(
                        templateDetail?.id,
                        4,
                        templateDetail?.name,
                        templateDetail?.templateLockType ?: 0,
                        taskCode,
                        taskValue, templateType, true, duration
                    )
                    return
                }
                EventReporter.trackTemplateExtra(
                    templateDetail?.id,
                    4,
                    templateDetail?.name,
                    templateDetail?.templateLockType ?: 0,
                    taskCode,
                    taskValue, templateType, false, duration
                )
                toast(R.string.toast_material_download_faild)
                finish()
            }
        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromBreakpoint: Boolean,
            model: Listener4SpeedAssistExtend.Listener4SpeedModel
        ) {
        }

        override fun connectStart(
            task: DownloadTask,
            blockIndex: Int,
            requestHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
        }

        override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentBlockOffset: Long,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun blockEnd(
            task: DownloadTask,
            blockIndex: Int,
            info: BlockInfo?,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun taskStart(task: DownloadTask) {
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Nothing happens if the URL or file name is empty. setPassIfAlreadyCompleted(false) downloads
     * again even if a finished file exists, progress is reported at most every 20 ms, and the tag
     * routes the result in taskEnd.
     */
    fun downloadFile(index: Int, url: String?, filename: String?, downId: Int) {
        if (!isEmpty(url) && !isEmpty(filename)) {
            logD(StringDecoder.decode("", "") + index + StringDecoder.decode("", "") + url)
            val file = File(filename)
            downloadTask = DownloadTask.Builder(url!!, file)
                .setMinIntervalMillisCallbackProcess(20)
                .setPassIfAlreadyCompleted(false)
                .build()
            downloadTask?.tag = downId
            downloadTask?.enqueue(downloadListener)
            if (downId == fontDownloadId) {
                fontAdapter?.setDownloadingPosition(index)
            }
        }
    }

    /**
     * Position 0 sets regular and 1 sets bold. Any other position loads the typeface from the
     * cached local path; if that file is missing the cache entry is removed, the font marked not
     * loaded and the tag set back to 0, with the view's typeface left as it was.
     */
    private fun applyTextFont(index: Int, fontId: Long, fontUrl: String?) {
        if (index == 0) {
            TextFontHelper.setBoldText(currentTextView, false)
            currentTextView?.setTag(R.id.tag_text_material_font, index)
        } else if (index == 1) {
            TextFontHelper.setBoldText(currentTextView, true)
            currentTextView?.setTag(R.id.tag_text_material_font, index)
        } else if (isNotEmpty(fontUrl)) {
            val localPath = CacheUtils.INSTANCE.getString(fontUrl!!)
            if (isNotEmpty(localPath) && File(localPath).exists()) {
                TextFontHelper.setTypeface(currentTextView, false, localPath)
                fontLoaded.put(fontId, true)
                currentTextView?.setTag(R.id.tag_text_material_font, index)
            } else {
                CacheUtils.INSTANCE.remove(fontUrl)
                fontLoaded.put(fontId, false)
                currentTextView?.setTag(R.id.tag_text_material_font, 0)
            }
        }
    }

    /**
     * Shows the tips and author lines, resolves the material URL and its local zip path, then
     * either builds from a valid cached zip or starts the download. Make is enabled only for a
     * non-empty URL, and a visit record is added through the presenter.
     */
    fun bindTemplateDetail() {
        if (isNotEmpty(templateDetail?.content)) {
            findViewById<TextView>(R.id.tv_replace_tips).text = templateDetail?.content
            findViewById<TextView>(R.id.tv_replace_tips).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_replace_tips).visibility = View.INVISIBLE
        }
        if (isNotEmpty(templateDetail?.userNickname)) {
            val authorFormat = getString(R.string.text_image_author)
            findViewById<TextView>(R.id.tv_author).text =
                String.format(authorFormat, templateDetail?.userNickname!!)
            findViewById<TextView>(R.id.tv_author).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_author).visibility = View.GONE
        }
        materialUrl = UrlUtils.resolve(StringDecoder.decode("", ""), templateDetail?.materialUrl)
        logD(StringDecoder.decode("", "") + materialUrl)
        // Zip name is the text after the last '/' of the resolved URL, and it is placed in the
        // material download folder.
        val fileName = materialUrl!!.substring(materialUrl!!.lastIndexOf('/') + 1)
        localMaterialFile = FileUtils.getMaterialDownloadDir() + File.separator + fileName
        materialReady = checkMaterialCache()
        if (materialReady && isNotEmpty(localDirectory)) {
            logD(StringDecoder.decode("", ""))
            buildMaterials()
        } else {
            logD(StringDecoder.decode("", ""))
            downloadFile(0, materialUrl, localMaterialFile, materialDownloadId)
        }
        templateReady = true
        findViewById<Button>(R.id.btn_make).isEnabled = isNotEmpty(materialUrl)
        EventReporter.trackTemplateOpen(
            templateDetail?.id,
            4,
            templateDetail?.name,
            templateType,
            templateDetail?.templateLockType ?: 0
        )
        val detail = templateDetail
        if (detail != null) {
            val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
            val extraCode = intent.getStringExtra(StringDecoder.decode("", ""))
            val extraValue = intent.getIntExtra(StringDecoder.decode("", ""), 0)
            templateDetailPresenter.addRecord(
                taskCode ?: "",
                detail.name,
                detail.coverUrl,
                Record.IMAGE_TYPE,
                "",
                detail.templateType,
                templateType,
                extraCode ?: "",
                extraValue,
                entryType,
                sourceType
            )
        }
    }

    // 校验本地素材包是否与模板一致，一致时记录解压目录
    fun checkMaterialCache(): Boolean {
        val cachedUrl = CacheUtils.INSTANCE.getString(templateDetail?.videoTemplateId!!)
        if (isNotEmpty(cachedUrl)) {
            if (cachedUrl?.trim() != templateDetail?.materialUrl) {
                return false
            }
        }
        if (isNotEmpty(materialUrl) && isNotEmpty(templateDetail?.verification)) {
            val fileName = materialUrl!!.substring(materialUrl!!.lastIndexOf('/') + 1)
            var valid = true
            val file = File(FileUtils.getMaterialDownloadDir(), fileName)
            if (file.exists() && file.isFile) {
                val fileHash = FileMd5.calculate(file)
                logD(StringDecoder.decode("", "") + fileHash)
                if (isNotEmpty(fileHash)) {
                    if (fileHash != templateDetail?.verification) {
                        valid = false
                    }
                } else {
                    valid = false
                }
                val directoryName = if (valid) {
                    fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode("", "")))
                } else {
                    ""
                }
                if (isNotEmpty(directoryName)) {
                    localDirectory = FileUtils.getMaterialDir(directoryName)
                }
                return valid
            }
        }
        return false
    }

    /**
     * On an unzip error the loading view is hidden, the zip is deleted and materialReady cleared,
     * and the activity stays open without a canvas.
     */
    private fun unzipAndLoad(path: String) {
        try {
            ZipUtils.unzipFile(path, FileUtils.getMaterialUnzipDir())
            materialReady = true
            buildMaterials()
            findViewById<Button>(R.id.btn_make).isEnabled = true
        } catch (e: Exception) {
            hideLoading()
            e.printStackTrace()
            FileUtils.deleteFile(path)
            materialReady = false
        }
    }

    /**
     * Reads the config at localDirectory plus a decoded name. A null config does nothing more,
     * since loading is already hidden; a config without size, file name or layers shows a toast
     * and finishes. The canvas keeps the config's aspect ratio within the screen width and 54% of
     * the screen height.
     */
    fun buildMaterials() {
        hideLoading()
        val configPath = localDirectory + StringDecoder.decode("", "")
        val config = ImageConfigUtils.parseConfig(configPath)
        imageConfig = config
        if (config != null) {
            if (config.width <= 0f || config.height <= 0f || isEmpty(config.fileName) ||
                isEmptyList(config.layers)
            ) {
                toast(R.string.toast_material_json_error)
                finish()
                return
            }
            var viewWidth = ScreenUtils.getScreenWidth()
            val maxHeight = (ScreenUtils.getScreenHeight() * 0.54).toInt()
            imageWidth = config.width.toInt()
            imageHeight = config.height.toInt()
            var viewHeight: Int
            // Worked case on a 1080x2000 screen (maxHeight 1080): a 1600x900 config gives height
            // 900*1080/1600 = 607 at width 1080; a 900x1600 config gives scaledWidth 607, which
            // fits, so the canvas is 607x1080. Square configs take the second branch.
            if (config.width > config.height) {
                viewWidth = ScreenUtils.getScreenWidth()
                viewHeight = (config.height * viewWidth / config.width).toInt()
                if (viewHeight > maxHeight) {
                    viewWidth = (config.width * maxHeight / config.height).toInt()
                    viewHeight = maxHeight
                }
            } else {
                val scaledWidth = (config.width * maxHeight / config.height).toInt()
                if (scaledWidth > viewWidth) {
                    viewHeight = (config.height * viewWidth / config.width).toInt()
                } else {
                    viewHeight = maxHeight
                    viewWidth = scaledWidth
                }
            }
            // The container is always maxHeight tall; the canvas inside it takes the computed
            // size.
            findViewById<FrameLayout>(R.id.fl_container).layoutParams.height = maxHeight
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.width = viewWidth
            findViewById<FrameLayout>(R.id.fl_material).layoutParams.height = viewHeight
            val zIndex = config.zIndex
            // A zIndex of 0 puts the base image under every layer.
            if (zIndex == 0 && isNotEmpty(config.fileName)) {
                addBaseImage("$localDirectory${File.separator}${config.fileName}", viewWidth, viewHeight)
            }
            // Scale factors from config units to view pixels, which the layer methods multiply
            // bounds by.
            val widthRatio = ArithHelper.ratio(viewWidth, config.width.toInt())
            val heightRatio = ArithHelper.ratio(viewHeight, config.height.toInt())
            val baseImagePath = "$localDirectory${File.separator}${config.fileName}"
            ImageConfigUtils.sortLayers(config.layers!!)
            // Only the first 11 sorted layers are used. After layer i, the base image is added
            // when i equals a non-zero zIndex, so a zIndex of 11 or more never adds one, and text
            // layers at positions up to zIndex come before backgroundView exists.
            for (i in 0 until 11) {
                if (i < config.layers!!.size) {
                    val layer = config.layers!![i]
                    // Form 1 is text and form 2 is image; any other form is skipped.
                    if (layer.form == 1) {
                        addTextLayer(layer, widthRatio, heightRatio)
                    } else if (layer.form == 2) {
                        addImageLayer(layer, layer.nomalImg, config.width, viewWidth, viewHeight, widthRatio, heightRatio)
                    }
                }
                // 底图插在配置指定的层级上
                if (zIndex != 0 && zIndex == i) {
                    addBaseImage(baseImagePath, viewWidth, viewHeight)
                }
            }
            val adapter = MaterialMultipleAdapter(materials)
            materialAdapter = adapter
            adapter.setOnItemChildClickListener(this)
            materialAdapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_materials))
            findViewById<RecyclerView>(R.id.rv_materials).layoutManager =
                LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false)
            if (findViewById<RecyclerView>(R.id.rv_materials).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.rv_materials).addItemDecoration(SpacesItemDecoration(15))
            }
            helper = KeyboardHeightProvider(this)
            // Posted so it runs after the container has been laid out: the keyboard provider
            // starts, and every image layer gets a reference to the base image.
            findViewById<FrameLayout>(R.id.fl_container).post {
                helper?.start()
                helper?.setKeyboardHeightObserver(this)
                val background = backgroundView
                if (background != null) {
                    for (i in 0 until materialViews.size()) {
                        val view = materialViews.valueAt(i)
                        if (view != null && view is ImageEditView) {
                            view.setAlpahView(background)
                        }
                    }
                }
                // One-time guide: when the first list row exists and the cached flag is false, a
                // rect below that row is computed and the flag is set.
                val guideShown = CacheUtils.INSTANCE.getBoolean(StringDecoder.decode("", ""))
                val firstItem = findViewById<RecyclerView>(R.id.rv_materials).layoutManager?.findViewByPosition(0)
                if (firstItem != null && !guideShown) {
                    val top = firstItem.top + firstItem.measuredHeight + findViewById<RecyclerView>(R.id.rv_materials).top
                    val bottom = firstItem.bottom + firstItem.measuredHeight + findViewById<RecyclerView>(R.id.rv_materials).top
                    RectF(firstItem.left.toFloat(), top.toFloat(), firstItem.right.toFloat(), bottom.toFloat())
                    CacheUtils.INSTANCE.putBoolean(StringDecoder.decode("", ""), true)
                }
            }
        }
    }

    /**
     * The base image is centred at canvas size, and backgroundView points at the last one added.
     */
    fun addBaseImage(path: String, width: Int, height: Int) {
        val params = FrameLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER
        backgroundView = ImageView(getActivityContext())
        backgroundView?.setImageURI(Uri.parse(path))
        findViewById<FrameLayout>(R.id.fl_material).addView(backgroundView, params)
    }

    /**
     * Needs a base image, a valid text layer and positive ratios. Bound is [x, y, width, height]
     * in config units: with ratio 0.5, bound [100, 50, 400, 80] gives a 200x40 view moved to (50,
     * 25). The move is posted so it runs after the view is added.
     */
    fun addTextLayer(layer: ImageConfigJson.LayersBean, widthRatio: Float, heightRatio: Float) {
        if (backgroundView != null && isValidTextMaterial(layer) && widthRatio > 0f && heightRatio > 0f) {
            val x = layer.bound!![0]
            val y = layer.bound!![1]
            val width = layer.bound!![2]
            val height = layer.bound!![3]
            val maxLength = if (layer.max > 0) layer.max else maxTextLength
            var align = alignCenter
            val view = AppCompatTextView(getActivityContext())
            view.text = layer.text
            val color = if (isNotEmpty(layer.color)) layer.color else StringDecoder.decode("", "")
            view.setTextColor(Color.parseColor(color))
            if (isNotEmpty(layer.bgcolor)) {
                // Background opacity: bgalpha from 0 to 1 times 255, cut to Int (0.5 gives 127),
                // in hex form; it is joined with bgcolor through a decoded format, and spaces are
                // removed before parsing.
                val alphaHex = ArithHelper.toHex((layer.bgalpha * 255).toInt())
                val bgColor = layer.bgcolor!!.replace(StringDecoder.decode("", ""), "")
                val argb = String.format(StringDecoder.decode("", ""), alphaHex, bgColor)
                view.setBackgroundColor(Color.parseColor(argb.replace(" ", "")))
            }
            if (layer.fontSize > 0f) {
                // Unit 2 is scaled pixels.
                view.setTextSize(2, layer.fontSize)
            }
            // An alignment code that matches none of the three keeps centre gravity and the centre
            // tag.
            val layerAlign = layer.align
            var gravity = Gravity.CENTER
            if (layerAlign == alignLeft) {
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                align = alignLeft
            } else if (layerAlign == alignCenter) {
                align = alignCenter
            } else if (layerAlign == alignRight) {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                align = alignRight
            }
            TextFontHelper.setBoldText(view, false)
            view.gravity = gravity
            view.setBackgroundResource(R.drawable.bg_white_text_material_shape)
            view.includeFontPadding = false
            view.setPadding(3, 3, 3, 3)
            view.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            view.setOnClickListener { onTextMaterialClick(view) }
            // These tags are the view's editing state: zIndex, alignment, colour, font position
            // and length limit, all read back by showTextEditor and the font and colour handlers.
            view.setTag(R.id.tag_material_ui_index, layer.zIndex)
            view.setTag(R.id.tag_text_material_align, align)
            view.setTag(R.id.tag_text_material_color, color)
            view.setTag(R.id.tag_text_material_font, 0)
            view.setTag(R.id.tag_text_material_max_lenght, maxLength)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(view, 1)
            // Uniform auto-size from 6 to 40 in steps of 1, unit 2 (scaled pixels), so the text
            // shrinks to fit the layer box.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, 6, 40, 1, 2)
            val params = FrameLayout.LayoutParams(
                ArithHelper.mul(width, widthRatio).toInt(),
                ArithHelper.mul(height, heightRatio).toInt()
            )
            findViewById<FrameLayout>(R.id.fl_material).addView(view, params)
            findViewById<FrameLayout>(R.id.fl_material).post {
                view.translationX = ArithHelper.mul(x, widthRatio)
                view.translationY = ArithHelper.mul(y, heightRatio)
                view.rotation = layer.rotate
            }
            materialViews.put(layer.zIndex.toLong(), view)
            materialLoaded.put(layer.zIndex.toLong(), false)
            val material = ExpressionMaterial(1, layer.zIndex, layer.placeholder)
            material.maxTextLenght = maxLength
            materials.add(material)
        }
    }

    /**
     * Every image layer covers the whole canvas and draws its image from a start point and a view
     * size taken from the bound. A 15-unit margin is added to the bound width and height, and
     * scale is that padded width over the config width: a 285 bound on a 1200 config gives
     * 300/1200 = 0.25. No base image is needed here.
     */
    fun addImageLayer(layer: ImageConfigJson.LayersBean, defaultPath: String?, baseFw: Float, width: Int, height: Int, widthRatio: Float, heightRatio: Float) {
        if (!isValidImageMaterial(layer)) {
            return
        }
        val x = layer.bound!![0]
        val y = layer.bound!![1]
        // 图片区域四周留出的边距
        val padding = 15f
        val boundWidth = layer.bound!![2] + padding
        val boundHeight = layer.bound!![3] + padding
        val scale = ArithHelper.div(boundWidth, baseFw)
        val view = ImageEditView(getActivityContext())
        // The default image path is localDirectory and nomalImg joined with no separator; when
        // that file is missing a placeholder resource is shown.
        if (isNotEmpty(defaultPath) && File(localDirectory + defaultPath).exists()) {
            view.setImageURI(Uri.parse(localDirectory + defaultPath))
        } else {
            view.setImageResource(R.mipmap.bg_default_image_material)
        }
        view.setImageRotation(layer.rotate)
        view.setStartX(ArithHelper.mul(x, widthRatio))
        view.setStartY(ArithHelper.mul(y, heightRatio))
        view.setScale(scale)
        view.setTag(R.id.tag_material_ui_index, layer.zIndex)
        view.setImageSelectorListener(imageSelectorListener)
        view.setViewWidth(ArithHelper.mul(boundWidth, widthRatio))
        view.setViewHeight(ArithHelper.mul(boundHeight, heightRatio))
        view.setScrollView(findViewById<NestedScrollView>(R.id.scrollview))
        val params = FrameLayout.LayoutParams(width, height)
        findViewById<FrameLayout>(R.id.fl_material).addView(view, params)
        // Reset runs after the view is laid out, so the default clip bounds match its size.
        view.post {
            view.setChooseImage(false)
            view.setShowFrame(false)
            view.resetImage()
            view.setAllImageClipBounds(view.defaultClipBounds)
        }
        materialViews.put(layer.zIndex.toLong(), view)
        materialLoaded.put(layer.zIndex.toLong(), false)
        val material = ExpressionMaterial(2, layer.zIndex, layer.placeholder)
        materials.add(material)
    }

    /**
     * Shows the material guide over the list; its callback vibrates and then opens the picker for
     * this view.
     */
    private fun showMaterialOptions(view: View?) {
        if (view == null) {
            return
        }
        var clickCount = 0
        FullLoadingDialog.getInstance().showMaterialGuide(
            getActivityContext(),
            findViewById<RecyclerView>(R.id.rv_materials),
            false
        ) {
            clickCount++
            triggerVibration()
            pickImageForView(view)
        }
    }

    /**
     * Records the layer and makes it currentImageView, so whatever is chosen goes to this layer.
     * Files chosen here are applied directly, without the compression used for results from the
     * 1005 request.
     */
    private fun pickImageForView(view: View?) {
        if (view != null && view is ImageEditView) {
            imageMaterialIndex = view.getTag(R.id.tag_material_ui_index) as Int
            currentImageView = view
            AddTemplateFragment.newInstance(false, 1, 1).setOnSelectCallback(object : MediaSelectCallback {
                override fun onSelected(list: List<LocalFile>, list1: List<LocalFile>?) {
                    for (file in list) {
                        loadedCount = loadedCount + 1
                        applyImagePath(file.path)
                        if (!CacheUtils.INSTANCE.getBoolean(StringDecoder.decode("", "")) && currentImageView != null) {
                            currentImageView?.postDelayed({
                                val imageView = currentImageView!!
                                val imageRect = imageView.imageRect
                                val top = findViewById<FrameLayout>(R.id.fl_material).top
                                val rect = Rect(imageRect.left, imageRect.top + top, imageRect.right, imageRect.bottom + top)
                                FullLoadingDialog.getInstance().showImageGuide(this@ImageEditActivity, currentImageView, rect)
                                CacheUtils.INSTANCE.putBoolean(StringDecoder.decode("", ""), true)
                            }, 200L)
                        }
                        val taskCode = intent.getStringExtra(StringDecoder.decode("", ""))
                        EventReporter.trackTemplateTry(
                            templateDetail?.id,
                            4,
                            templateDetail?.name,
                            taskCode,
                            templateType,
                            StringDecoder.decode("", ""),
                            templateDetail?.templateLockType ?: 0
                        )
                    }
                }
            }).show(supportFragmentManager, null)
            FullLoadingDialog.getInstance().dismiss()
        }
    }

    /**
     * Works only when currentImageView carries a zIndex tag: the image is set, the matching
     * material gets the path and is marked loaded, and the list is refreshed.
     */
    private fun applyImagePath(imagePath: String) {
        if (currentImageView != null) {
            if (currentImageView?.getTag(R.id.tag_material_ui_index) != null) {
                currentImageView?.setChooseImage(false)
                currentImageView?.setImageFromFilePath(imagePath)
                val index = currentImageView?.getTag(R.id.tag_material_ui_index) as Int
                for (material in materials) {
                    if (material.zIndex == index) {
                        material.materialPath = imagePath
                        materialLoaded.put(index.toLong(), true)
                    }
                }
                materialAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Vibrates for 50 ms, only on devices that have a vibrator.
     */
    private fun triggerVibration() {
        val vibrator = getSystemService(StringDecoder.decode("", "")) as Vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(50L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1005 needs both extras; only a non-empty path with uri type 0 is compressed, and
        // the result comes back through compressListener. Request 1016 with RESULT_OK comes from
        // the completion screen and finishes this one.
        if (requestCode == 1005 && resultCode == RESULT_OK && data != null &&
            data.hasExtra(StringDecoder.decode("", "")) &&
            data.hasExtra(StringDecoder.decode("", ""))
        ) {
            val imagePath = data.getStringExtra(StringDecoder.decode("", ""))
            val uriType = data.getIntExtra(StringDecoder.decode("", ""), -1)
            if (isNotEmpty(imagePath) && uriType == 0) {
                FileCompressor.compress(this, imagePath ?: "", compressListener)
            }
        } else if (requestCode == 1016 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onItemHttpResponse(
        requestId: Int,
        httpResult: HttpResult<*>
    ) {
        // A valid template detail starts bindTemplateDetail; an invalid one shows a toast and
        // finishes. A product detail is kept only if its vip product has a positive price and
        // point.
        when (requestId) {
            ImageDetailContract.getTemplateDetailRequestId() -> {
                val response = httpResult.data as VideoDetailResponse
                if (isValidTemplate(response)) {
                    templateDetail = response
                    bindTemplateDetail()
                } else {
                    hideLoading()
                    toastText(getString(R.string.toast_get_template_detail_faild))
                    finish()
                }
            }

            ImageDetailContract.getProductDetailRequestId() -> {
                val productDetail = httpResult.data as ProductDetailResponse
                if (productDetail.vipProduct != null && productDetail.vipProduct.price > 0 && productDetail.vipProduct.point > 0) {
                    this@ImageEditActivity.productDetail = productDetail
                }
            }

            else -> Unit
        }
    }

    /**
     * An image layer needs exactly four bound values: x, y, width and height.
     */
    fun isValidImageMaterial(imageMaterial: ImageConfigJson.LayersBean): Boolean {
        if (isNotEmptyList(imageMaterial.bound)) {
            val bound = imageMaterial.bound
            if (bound != null && bound.size == 4) {
                return true
            }
        }
        return false
    }

    /**
     * A template needs a cover, a template id and a material URL; without them bindTemplateDetail
     * is never reached.
     */
    fun isValidTemplate(data: VideoDetailResponse): Boolean {
        return isNotEmpty(data.coverUrl) && isNotEmpty(data.videoTemplateId) && isNotEmpty(data.materialUrl)
    }

    /**
     * A text layer also needs text, a positive font size and a colour, since addTextLayer reads
     * all of them.
     */
    fun isValidTextMaterial(textMaterial: ImageConfigJson.LayersBean): Boolean {
        if (isNotEmpty(textMaterial.text) && textMaterial.fontSize > 0f && isNotEmpty(textMaterial.color) &&
            isNotEmptyList(textMaterial.bound)
        ) {
            val bound = textMaterial.bound
            if (bound != null && bound.size == 4) {
                return true
            }
        }
        return false
    }

    /**
     * The observer is removed while paused and set again in onResume, so no keyboard callbacks
     * arrive while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        helper?.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        helper?.setKeyboardHeightObserver(this)
    }

    /**
     * Closes the keyboard provider that buildMaterials started; it is null if materials never
     * loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        helper?.close()
    }
}
