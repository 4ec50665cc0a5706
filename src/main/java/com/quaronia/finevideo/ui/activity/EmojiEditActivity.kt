/*
 * Runs the screen for editing an image or GIF template with a text overlay, from loading the
 * template to saving the result. The presenter's detail response triggers bindTemplateUi, which
 * either builds the views at once from a cached material file or downloads the file first and
 * builds them in taskEnd. setupMaterialLayout fits the material into fl_material and adds an
 * ExpressionTextView on top. The keyboard-height observer opens and closes the text panel, and the
 * colour lists and font radio group restyle the overlay. Exporting either merges the bitmaps here
 * or hands a text layer to the presenter, then stores a LocalCreation and opens the completion
 * screen.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.ProductDetailResponse
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.presenter.ImageDetailPresenter
import com.quaronia.finevideo.ui.adapter.EmojiColorAdapter
import com.quaronia.finevideo.ui.widget.ExpressionTextView
import com.quaronia.finevideo.ui.widget.HomeSortItemDecoration
import com.quaronia.finevideo.utils.ArithHelper
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Date
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_emoji_edit.*
import unnamed.ImageDetailContract
import unnamed.KeyboardHeightObserver
import unnamed.BitmapLoader
import unnamed.BitmapPool2
import unnamed.BitmapSaver
import unnamed.BitmapScaler
import unnamed.ClickGuard
import unnamed.EventMessage
import unnamed.EventReporter
import unnamed.GuidePrefs
import com.bumptech.glide.Glide
import unnamed.KeyboardUtils
import unnamed.LayoutIds
import unnamed.KeyboardHeightProvider
import unnamed.MessageBus
import unnamed.SchedulerTransformer
import unnamed.StringDecoder
import unnamed.isEmptyString
import unnamed.isNotEmptyString
import unnamed.isNullOrEmptyList
import unnamed.ViewUtils
import unnamed.ViewUtils2

/**
 * Serves as the presenter's view, the keyboard-height observer, the click listener for the
 * face-change and make buttons, the item listener for both colour lists and the listener for the
 * font radio group.
 */
class EmojiEditActivity : BaseActivity(), ImageDetailContract.View, KeyboardHeightObserver,
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set in bindTemplateUi from the suffix of the template URL. It picks the export path, the
     * output file suffix and whether Glide loads the material as a frame sequence.
     */
    private var isGif = false

    /**
     * Taken when an export starts. Export costs are whole seconds by integer division, so 3500 ms
     * reports 3.
     */
    private var startTime = 0L

    /**
     * Caps the edit field through an InputFilter and is the second number in the "count/limit"
     * label.
     */
    private val maxTextLength = 50
    /**
     * Tag put on the material download task; taskEnd ignores any task whose tag differs.
     */
    private val downloadTag = 300

    /**
     * Read from the intent with a default of 15. It is only passed on to analytics and to the
     * completion screen.
     */
    private var templateDuration = 0

    /**
     * Set together with textTag in createExpressionText; both are only read as analytics fields in
     * onCheckedChanged.
     */
    private var textColor: String? = null

    /**
     * Colour palette shared by both colour lists; initColorLists fills it from R.array.textColor
     * when it is null or empty.
     */
    var textColors: MutableList<String>? = mutableListOf()
    private var textTag: String? = null

    /**
     * Usage counters sent with the save and export events. A colour or background counter rises
     * only when a swatch click passes the prefix check in onItemClick, and textEditCount rises on
     * each text confirm.
     */
    var fontSwitchCount = 0
    var colorChangeCount = 0
    var backgroundChangeCount = 0
    var textEditCount = 0

    /**
     * Created on first use; loadTemplateData attaches this activity as its view before sending the
     * detail request.
     */
    private val templateDetailPresenter by lazy { ImageDetailPresenter() }

    /**
     * Null until addMaterialImage runs, and both export methods return early while it is null.
     */
    private var materialImageView: ImageView? = null

    /**
     * The overlay is created in createExpressionText. imagePath starts as the material file and is
     * replaced by the face-change result, so later exports use the changed image.
     */
    private var expressionText: ExpressionTextView? = null
    private var imagePath: String? = null
    /**
     * Created in createMaterialView and started in setupMaterialLayout. Its observer is attached
     * on resume, detached on pause, and the provider is closed on destroy.
     */
    var materialHelper: KeyboardHeightProvider? = null

    private var downloadTask: DownloadTask? = null

    /**
     * When true, onKeyboardHeightChanged skips opening the text panel; the hide branch resets it
     * to false.
     */
    private var textEditing = false

    /**
     * keyboardHeight is written only in the hide branch, with a value of zero or less.
     * showTextInput adds its absolute value to the new height, so a hide of -120 followed by a
     * show of 800 gives a 920 px mask.
     */
    var keyboardShown = false
    var keyboardHeight = 0


    /**
     * Assigned only after isValidDetail passes. Many methods dereference it with !!, so they must
     * not run before the detail response.
     */
    private var videoDetail: VideoDetailResponse? = null

    /**
     * Kept only when the response has a VIP product with a positive price and a positive point
     * value.
     */
    private var productDetail: ProductDetailResponse? = null

    //--------------------------- Activity 生命周期 ↓ ---------------------------
    override fun getLayoutId(): Int = R.layout.activity_emoji_edit

    /**
     * Listeners are bound before the request so the buttons and radio group are wired whatever the
     * response brings.
     */
    override fun initView(savedInstanceState: Bundle?) {
        bindListeners()
        loadTemplateData()
    }

    override fun getSensorEventId(): String? = getString(R.string.sensor_event_id_expression_edit)

    override fun getSensorTitle(): String? = getString(R.string.sensor_title_expression_edit)

    override fun getPageTitle(): String? = getString(R.string.title_expression_edit)


    /**
     * Loading stays visible until setupMaterialLayout or an error path hides it.
     */
    private fun loadTemplateData() {
        showLoading()
        templateDetailPresenter.attachView(this)
        // A missing extra falls back to a duration of 15.
        templateDuration = intent.getIntExtra(StringDecoder.decode("", ""), 15)
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        val templateType =
            intent.getIntExtra(StringDecoder.decode("", ""), 0)
        // The request goes out only for a non-empty template id whose type equals 4; any other
        // input shows an error toast and closes the screen.
        if (templateId.isNotEmptyString() && templateType == 4) {
            templateDetailPresenter.getTemplateDetail(templateId ?: "", templateType)
        } else {
            hideLoading()
            showToast(getString(R.string.toast_template_error))
            finish()
        }
    }

    /**
     * Closing the provider here pairs with the start call in setupMaterialLayout.
     */
    override fun onDestroy() {
        super.onDestroy()
        materialHelper?.close()
    }

    /**
     * Detaching on pause keeps keyboard changes from reaching a paused screen; onResume attaches
     * it again.
     */
    override fun onPause() {
        super.onPause()
        materialHelper?.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        materialHelper?.setKeyboardHeightObserver(this)
    }
    //--------------------------- Activity 生命周期 ↑ ---------------------------


    private fun bindListeners() {
        // Only these three are wired here. The colour lists and the overlay get their listeners
        // when initColorLists and createExpressionText build them.
        fl_change_face.setOnClickListener(this)
        btn_make.setOnClickListener(this)
        rg_text_font.setOnCheckedChangeListener(this)
    }

    /**
     * The provider is created here but started only once the layout is built. The post defers the
     * build until fl_container has been measured, so its measuredHeight is usable. Because it is
     * posted, it also runs after bindTemplateUi has finished and assigned isGif.
     */
    private fun createMaterialView() {
        materialHelper = KeyboardHeightProvider(this)
        fl_container.post {
            setupMaterialLayout()
        }
    }

    /**
     * gifWidth and gifHeight first come from the detail response, then setupMaterialLayout
     * overwrites them with the real file size. They are sent to the face-change screen and used as
     * the output size of saved creations.
     */
    private var gifWidth = 0
    private var gifHeight = 0
    private var mergedPath: String? = null
    /**
     * Fits the material's aspect ratio into the space left, using integer maths. With 1000×1200
     * free, a 400×300 image is landscape, so h = 1000*300/400 = 750 and the result is 1000×750. A
     * 900×1000 image first gets w = 1200*900/1000 = 1080, which is wider than 1000, so it becomes
     * 1000×1111.
     */
    private fun setupMaterialLayout() {
        hideLoading()
        // Leaves a 24 dp horizontal margin out of the screen width.
        val maxWidth = LayoutIds.screenWidth - LayoutIds.dp(24f)
        val maxHeight = fl_container.measuredHeight
        val templateUrl = videoDetail!!.videoUrl
        // Uses the part of the URL after the last slash as the file name for the material path.
        val fileName = templateUrl.substring(videoDetail!!.videoUrl.lastIndexOf('/') + 1)
        val path: String = FileUtils.getMaterialPath(fileName)
        // getImageSize yields width at index 0 and height at index 1. These real sizes replace the
        // ones from the detail response.
        val dimens = BitmapScaler.getImageSize(path)
            .apply {
                imageWidth = get(0)
                imageHeight = get(1)

                gifWidth = get(0)
                gifHeight = get(1)
            }
        var w = maxWidth
        var h = maxHeight
        // Square images take the portrait branch, where width is derived from the full height
        // first.
        val isHorizontal = dimens[0] > dimens[1]
        if (isHorizontal) {
            h = maxWidth * dimens[1] / dimens[0]
            if (h > maxHeight) {
                h = maxHeight
                w = maxHeight * dimens[0] / dimens[1]
            }
        } else {
            w = maxHeight * dimens[0] / dimens[1]
            if (w > maxWidth) {
                w = maxWidth
                h = maxWidth * dimens[1] / dimens[0]
            }
        }
        fl_material.layoutParams.width = w
        fl_material.layoutParams.height = h
        // The image is added before the text, so the FrameLayout draws the text above it. The
        // keyboard observer is registered only after both views exist.
        addMaterialImage(path, w, h)
        createExpressionText()
        materialHelper?.start()
        materialHelper?.setKeyboardHeightObserver(this)
    }

    /**
     * Finishes a static export. It posts bus event 10010 and opens the completion screen under
     * request 1016, which onActivityResult turns into finish on RESULT_OK.
     */
    private fun openCompletedPage(
        creation: LocalCreation,
        isFirstNoWatermarkExport: Boolean,
        success: Boolean
    ) {
        MessageBus.getInstance().post(EventMessage<Any>(10010))
        Intent(getContext(), ImageMakeCompletedActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), creation)
            putExtra(StringDecoder.decode("", ""), templateDuration)
            putExtra(StringDecoder.decode("", ""), 2)
            startForResult(
                this,
                1016
            )
        }

        // Re-enables the button that makeStaticImage disabled and puts the overlay's box back as
        // it was before the export.
        btn_make.isEnabled = true
        expressionText?.setDrawBox(isFirstNoWatermarkExport)
    }


    /**
     * Opens the text panel above the keyboard and preloads the overlay text. Nothing happens if
     * the overlay has not been created yet.
     */
    private fun showTextInput(kbHeight: Int) {
        if (expressionText != null) {
            ll_text_material.visibility = View.VISIBLE
            var textContent = expressionText?.text
            mask_keyboard.visibility = View.VISIBLE
            (mask_keyboard.layoutParams as LinearLayout.LayoutParams).height =
                kbHeight + abs(this.keyboardHeight)
            et_text_material.filters =
                arrayOf(InputFilter.LengthFilter(maxTextLength))
            et_text_material.setText(textContent)
            // If the overlay still shows the placeholder string, the field starts empty with a
            // count of 0; otherwise it shows the current text and its length.
            if (getString(R.string.text_input_words) != textContent) {
                et_text_material.setText(textContent)
                tv_text_count.text =
                    String.format(getString(R.string.text_material_limit), et_text_material.text.length, maxTextLength)
            } else {
                et_text_material.setText("")
                tv_text_count.text =
                    String.format(getString(R.string.text_material_limit), 0, maxTextLength)
            }
            // Puts the caret at the end of any preloaded text.
            et_text_material.setSelection(if (!et_text_material.text.toString().isEmptyString()) et_text_material.text.length else 0)
            et_text_material.requestFocus()
            et_text_material.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    val length = s.length
                    tv_text_count.text =
                        String.format(getString(R.string.text_material_limit), length, maxTextLength)
                    // Confirm is enabled only while the field holds at least one character.
                    iv_confirm.isEnabled = length > 0
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
            iv_confirm.setOnClickListener { view ->
                onTextConfirm(view)
            }
        }
    }

    /**
     * Copies the typed text onto the overlay and hides the keyboard. The hide comes back through
     * onKeyboardHeightChanged, which closes the panel. The edit is then counted and reported.
     */
    private fun onTextConfirm(view: View?) {
        textEditCount++
        var text = et_text_material.text.toString()
        expressionText?.text = text
        KeyboardUtils.hideKeyboard(getContext(), et_text_material)
        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        EventReporter.trackTemplateTry(
            videoDetail?.id,
            5,
            videoDetail?.name,
            templateId,
            templateDuration,
            StringDecoder.decode("", ""),
            videoDetail!!.templateLockType
        )
    }


    private fun onPreviewTextClick(view: View?) {
        handleTextClick(view)
    }


    /**
     * Centres the overlay horizontally and puts it on the bottom edge, using the sizes set in
     * setupMaterialLayout. For a 600×1200 container and a 200×80 text, x = 200 and y = 1120. It
     * needs the measured text size, so it runs from a post.
     */
    private fun positionTextView() {
        var x = fl_material.layoutParams.width / 2 - expressionText!!.width / 2
        var y = fl_material.layoutParams.height - expressionText!!.height
        expressionText?.run {
            translationX = x.toFloat()
            translationY = y.toFloat()
        }
    }

    /**
     * Both colour lists share this listener, so the adapter's identity decides which one was
     * tapped.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter == textColorAdapter) {
            textColorAdapter?.setSelectedPosition(position)
            val color = textColorAdapter?.data?.get(position)
            // A colour is applied only if it has the decoded prefix, so Color.parseColor gets only
            // entries that carry it.
            if (color.isNotEmptyString() && color!!.startsWith(StringDecoder.decode("", ""))) {
                colorChangeCount++
                expressionText?.setTextColor(Color.parseColor(color))
            }
        } else if (adapter == backgroundAdapter) {
            backgroundAdapter?.setSelectedPosition(position)
            val color = backgroundAdapter?.data?.get(position)
            if (color.isNotEmptyString() && color!!.startsWith(StringDecoder.decode("", ""))) {
                backgroundChangeCount++
                expressionText?.setTextBackground(color, position == 0)
            }
        }
    }


    /**
     * Handles the two wired buttons and then passes the click to the analytics hook.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_change_face -> {
                // Passes the material URL and size to the face-change screen under request 1020.
                // onActivityResult reads the new image path from the result.
                val intent = Intent(this, ChangeFaceActivity::class.java)
                intent.putExtra(StringDecoder.decode("", ""), videoDetail?.videoUrl)
                intent.putExtra(StringDecoder.decode("", ""), gifWidth)
                intent.putExtra(StringDecoder.decode("", ""), gifHeight)
                startForResult(intent, 1020)
                // Setting this flag makes bindTemplateUi hide the "new" badge on later visits.
                GuidePrefs.setFlag(StringDecoder.decode("", ""), true)
                EventReporter.trackFeedbackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), "")
            }
            R.id.btn_make -> {
                // The save event is reported when the button is tapped, before either export has
                // finished.
                if(isGif) makeGifImage() else makeStaticImage()
                val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
                val source = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                EventReporter.trackTemplateSave(
                    videoDetail?.id, 5, videoDetail?.name, 0, textEditCount, 0, 0, colorChangeCount, fontSwitchCount,
                    videoDetail?.templateLockType, templateId, source, templateDuration)
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    //----------------------- MVP回调方法 开始↓---------------------
    override fun onItemHttpResponse(requestCode: Int, result: HttpResult<*>) {
        // Routes the responses by request id: template detail, product detail, and the snapshot
        // save started by makeGifImage.
        if (requestCode == ImageDetailContract.getTemplateDetailRequestId()) {
            val detailResponse = result.data as VideoDetailResponse
            // Uses the video URL as the cover when none is given, so an empty cover alone does not
            // fail isValidDetail.
            if (TextUtils.isEmpty(detailResponse.coverUrl)) {
                detailResponse.coverUrl = detailResponse.videoUrl
            }
            if (isValidDetail(detailResponse)) {
                this.videoDetail = detailResponse
                bindTemplateUi()
            } else {
                hideLoading()
                showToast(getString(R.string.toast_get_template_detail_faild))
                finish()
            }
        } else if (requestCode == ImageDetailContract.getProductDetailRequestId()) {
            val productResponse = result.data as ProductDetailResponse
            if (productResponse.vipProduct != null
                && productResponse.vipProduct.price > 0
                && productResponse.vipProduct.point > 0) {
                this.productDetail = productResponse
            }

        } else if (requestCode == ImageDetailContract.getSaveRequestId()) {
            // The GIF export's result is a file path, and success depends on whether that file
            // exists.
            val path = result.data as String
            val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
            val source = intent.getIntExtra(StringDecoder.decode("", ""), 0)
            if (File(path).exists()) {
                mergedPath = path
                showToast(R.string.toast_merge_expression_success)
                val coverName = mergedPath!!.substring(mergedPath!!.lastIndexOf(StringDecoder.decode("", "")) + 1)
                // Builds the creation record for the merged file. openCompletedAfterSave runs only
                // when the async save reports back.
                val creation = LocalCreation(
                    1001,
                    videoDetail?.name,
                    videoDetail?.coverUrl,
                    coverName,
                    mergedPath,
                    videoDetail?.videoTemplateId,
                    videoDetail!!.templateType,
                    videoDetail!!.templateLockType,
                    templateId,
                    source,
                    videoDetail?.videoUrl,
                    Date()
                ).apply {
                    // Records the material's real size, taken from setupMaterialLayout, as the
                    // output size.
                    outputWidth = gifWidth
                    outputHeight = gifHeight
                    val afterSave = saveAsync()
                    afterSave?.listen {
                        openCompletedAfterSave(
                            templateId,
                            source,
                            this,
                            it
                        )
                    }
                }
            } else {
                // On failure the screen stays open and the export cost in seconds is reported as
                // unsuccessful.
                showToast(R.string.toast_merge_expression_faild)
                val cost = (System.currentTimeMillis() - startTime) / 1000
                EventReporter.trackTemplateExport(
                    false,
                    cost,
                    videoDetail?.id,
                    5,
                    videoDetail?.name,
                    0,
                    textEditCount,
                    0,
                    0,
                    colorChangeCount,
                    fontSwitchCount,
                    videoDetail?.templateLockType,
                    templateId,
                    source,
                    templateDuration
                )

                EventReporter.trackTemplateExport(
                    false,
                    cost,
                    videoDetail?.id,
                    5,
                    videoDetail?.name,
                    0,
                    textEditCount,
                    0,
                    0,
                    colorChangeCount,
                    fontSwitchCount,
                    videoDetail?.templateLockType,
                    templateId,
                    source,
                    templateDuration
                )
            }
        }
    }


    //----------------------- MVP回调方法 结束↑---------------------

    //----------------------- onActivityResult回调方法 开始↓---------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK from the completion screen (1016) closes this one. A face-change result (1020)
        // with a path extra swaps the material image.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1016 && resultCode == Activity.RESULT_OK) {
            finish()
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            val newPath = data.getStringExtra(StringDecoder.decode("", ""))
            imagePath = newPath
            // The path becomes the source for later exports, but the image view changes only if
            // the file exists.
            if (newPath.isNotEmptyString() && File(newPath!!).exists()) {
                materialImageView?.setImageURI(Uri.parse(newPath))
            }
        }
    }
    //----------------------- onActivityResult回调方法 结束↑---------------------

    @SensorsDataInstrumented
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Each font option sets a position and a decoded label for the font event. The two system
        // options turn the stroke off and switch the typeface; the white and black options change
        // only the stroke colour. Any other id reports an empty label at position 0.
        var colorPosition = 0
        val color: String
        when (checkedId) {
            R.id.rb_font_system_bold -> {
                colorPosition = 2
                color = StringDecoder.decode("", "")
                expressionText?.setDrawStroke(false)
                expressionText?.setDefaultTextFont(true)
            }
            R.id.rb_font_system -> {
                colorPosition = 1
                color = StringDecoder.decode("", "")
                expressionText?.setDrawStroke(false)
                expressionText?.setDefaultTextFont(false)
            }
            R.id.rb_font_while -> {
                colorPosition = 4
                color = StringDecoder.decode("", "")
                // -0x1 is the Int with all bits set, which is opaque white in ARGB.
                expressionText?.setStrokeColor(-0x1)
            }
            R.id.rb_font_black -> {
                colorPosition = 3
                color = StringDecoder.decode("", "")
                expressionText?.setStrokeColor(Color.BLACK)
            }
            else -> color = ""
        }
        EventReporter.trackFontEvent(
            5,
            color,
            colorPosition,
            textColor,
            textTag
        )
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
    }

    var textColorAdapter: EmojiColorAdapter? = null
    var backgroundAdapter: EmojiColorAdapter? = null

    /**
     * Builds both colour lists and checks the bold font by default. This runs before the posted
     * setupMaterialLayout, so expressionText is still null here and the tag falls back to the
     * decoded default.
     */
    private fun initColorLists() {
        ViewUtils.setRadioChecked(rb_font_system, false)
        ViewUtils.setRadioChecked(rb_font_system_bold, true)
        val expressionTag =
            expressionText?.getTag(R.id.tag_text_material_color) ?: StringDecoder.decode("", "")
        var resultStrings = arrayListOf<String>()
        if (textColors.isNullOrEmptyList()) {
            textColors = resources?.getStringArray(R.array.textColor)?.toMutableList()
        }
        var colors = textColors
        // The text-colour list leaves out the colour matching the overlay's current tag.
        resultStrings.addAll(colors?.filter {
            it != expressionTag
        } ?: emptyList<String>())
        textColorAdapter = EmojiColorAdapter(resultStrings)
        textColorAdapter?.run {
            setOnItemClickListener(this@EmojiEditActivity)
        }
        rv_text_color.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_text_color.adapter = textColorAdapter
        // The decoration is added only when none is present, so a rebuild does not stack spacing.
        if (rv_text_color.itemDecorationCount == 0) {
            rv_text_color.addItemDecoration(
                HomeSortItemDecoration(LayoutIds.dp(6f), 0, LayoutIds.dp(12f))
            )
        }

        // The background list is a decoded leading entry followed by the whole palette, which is
        // why position 0 is special in onItemClick.
        resultStrings = arrayListOf()
        resultStrings.add(StringDecoder.decode("", ""))
        colors = textColors
        resultStrings.addAll(colors ?: emptyList<String>())

        backgroundAdapter = EmojiColorAdapter(resultStrings, true)
        backgroundAdapter?.run {
            setOnItemClickListener(this@EmojiEditActivity)
        }
        rv_background.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_background.adapter = backgroundAdapter
        if (rv_background.itemDecorationCount == 0) {
            rv_background.addItemDecoration(
                HomeSortItemDecoration(LayoutIds.dp(6f), 0, LayoutIds.dp(12f))
            )
        }
        // The 100 ms delay gives both RecyclerViews time to lay out their first row, so
        // clickFirstItem can find position 0.
        rv_background.postDelayed({
            clickFirstItems()
        }, 100)
    }


    /**
     * Selects the first background and then the first text colour, as if the user had tapped them.
     */
    private fun clickFirstItems() {
        clickFirstItem(rv_background)
        clickFirstItem(rv_text_color)
    }

    /**
     * Hides the keyboard if it is showing; otherwise a tap on the overlay opens it, and the height
     * callback then shows the panel.
     */
    private fun handleTextClick(v: View?) {
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this, et_text_material)
        } else if (v != null && v is ExpressionTextView) {
            KeyboardUtils.showKeyboard(this, et_text_material)
        }
    }

    private fun clickFirstItem(recyclerView: RecyclerView) {
        // Does nothing when row 0 has no view holder yet; otherwise a click on the row's view is
        // expected to reach onItemClick through the adapter.
        if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
            (recyclerView.findViewHolderForAdapterPosition(0) as BaseViewHolder).itemView.performClick()
        }
    }

    /**
     * The material's real pixel size from setupMaterialLayout; both export paths scale the overlay
     * to it.
     */
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * 制作静态表情：将素材图与文字区域合成并保存，保存后跳转到制作完成界面
     */
    private fun makeStaticImage() {
        // Skips the export until the views exist, and on a rapid repeat tap.
        if (expressionText == null
            || materialImageView == null
            || ClickGuard.isRapidRepeat()
        ) return
        // Disabled until openCompletedPage enables it again.
        btn_make.isEnabled = false
        startTime = System.currentTimeMillis()

        val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
        val source = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        // Saves the current box state, then hides the box so it is not drawn into the output;
        // openCompletedPage restores it from this flag.
        val drawBox = expressionText!!.hasDrawBox()
        expressionText?.setDrawBox(false)
        // A zero real size falls back to the size from the detail response.
        val imageWidth = this.imageWidth.let {if(it == 0) gifWidth else it}
        val imageHeight = this.imageHeight.let {if(it == 0) gifHeight else it}
        mergeImage(imageWidth, imageHeight) { path: String ->
            handleSaveResult(templateId, source, drawBox, path)
        }
    }

    /**
     * 制作GIF表情：截取文字区域，按素材尺寸缩放后交给Presenter合成
     */
    private fun makeGifImage() {
        // Same guard as the static export, but the make button stays enabled on this path.
        if (expressionText == null
            || materialImageView == null
            || ClickGuard.isRapidRepeat()
        ) return
        startTime = System.currentTimeMillis()
        expressionText?.setDrawBox(false)

        // Exports nothing if the overlay cannot be captured.
        val textBitmap = ViewUtils2.captureView(expressionText!!) ?: return

        // Scale from screen to output is the image width over the on-screen container width, to
        // two decimals: 480 / 960 gives 0.5.
        val scale: Float = ArithHelper.div(imageWidth.toDouble(), fl_material.width.toDouble(), 2).toFloat()
        val matrix = Matrix()
        val values = FloatArray(9)
        // Source and target rects share an aspect ratio, so the matrix is a plain scale. Its
        // translation is then replaced by the overlay's on-screen offset times the scale, so an
        // offset of 200 at 0.5 becomes 100.
        matrix.setRectToRect(
            RectF(0f, 0f, textBitmap.width.toFloat(), textBitmap.height.toFloat()),
            RectF(
                0f,
                0f,
                ArithHelper.mul(textBitmap.width.toFloat(), scale),
                ArithHelper.mul(textBitmap.height.toFloat(), scale)
            ),
            Matrix.ScaleToFit.CENTER
        )
        matrix.getValues(values)
        values[Matrix.MTRANS_X] = ArithHelper.mul(expressionText!!.translationX, scale)
        values[Matrix.MTRANS_Y] = ArithHelper.mul(expressionText!!.translationY, scale)
        matrix.setValues(values)

        // A bitmap of output size that holds only the scaled text layer; the presenter combines it
        // with the material.
        val mosaicBitmap = BitmapPool2.getBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val mosaicCanvas = Canvas(mosaicBitmap)
        mosaicCanvas.drawBitmap(textBitmap, matrix, null)
        // The captured text bitmap goes back to the pool once it has been drawn.
        if (!textBitmap.isRecycled) BitmapPool2.recycle(textBitmap)

        // Carries the text layer with both the on-screen and output sizes and the unscaled
        // offsets.
        val snapshotParams = SnapshotParams(
            mosaicBitmap,
            fl_material.width,
            fl_material.height,
            gifWidth,
            gifHeight,
            expressionText!!.translationX,
            expressionText!!.translationY
        )
        templateDetailPresenter.saveSnapshot(imagePath!!, snapshotParams)
    }

    /**
     * 合成素材图与文字图并保存到文件
     */
    private fun mergeImage(
        imageWidth: Int = 0,
        imageHeight: Int = 0,
        consumer: Consumer<String>
    ) {
        // Names the output after the current time in milliseconds, with a suffix chosen by isGif.
        val suffix = if (isGif) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val mergeImagePath = FileUtils.getImageSaveDir() +
                File.separator + System.currentTimeMillis() + suffix
        if (expressionText != null) {
            // Decodes the material at output size and gives up silently if decoding fails.
            val materialBitmap =
                BitmapLoader.decode(imagePath!!, imageWidth, imageHeight)
                    ?: return
            // Renders the overlay at its on-screen size into a pooled bitmap, with antialiasing
            // and bitmap filtering set on the canvas.
            val textBitmap = BitmapPool2.getBitmap(
                expressionText!!.width,
                expressionText!!.height,
                Bitmap.Config.ARGB_8888)
            val textCanvas = Canvas(textBitmap)
            textCanvas.drawFilter =
                PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            Paint().isFilterBitmap = true
            expressionText?.draw(textCanvas)

            val mergedBitmap = BitmapPool2.getBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            val mergedCanvas = Canvas(mergedBitmap)
            // The material goes at the origin without any transform, filling the output bitmap.
            mergedCanvas.drawBitmap(materialBitmap, Matrix(), null)
            val matrix = Matrix()
            // Uses the same scale and offset maths as makeGifImage to place the text over the
            // full-size material.
            val scale = ArithHelper.div(imageWidth.toDouble(), fl_material.width.toDouble(), 2).toFloat()
            val values = FloatArray(9)
            matrix.setRectToRect(
                RectF(0f, 0f, expressionText!!.width.toFloat(), expressionText!!.height.toFloat()),
                RectF(
                    0f,
                    0f,
                    ArithHelper.mul(expressionText!!.width.toFloat(), scale),
                    ArithHelper.mul(expressionText!!.height.toFloat(), scale)
                ),
                Matrix.ScaleToFit.CENTER
            )
            matrix.getValues(values)
            values[Matrix.MTRANS_X] = ArithHelper.mul(expressionText!!.translationX, scale)
            values[Matrix.MTRANS_Y] = ArithHelper.mul(expressionText!!.translationY, scale)
            matrix.setValues(values)
            mergedCanvas.drawBitmap(textBitmap, matrix, null)

            // The file write runs inside an Observable composed with SchedulerTransformer. The
            // subscriber passes the path on and releases the source bitmaps.
            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<Boolean> ->
                saveBitmapToFile(mergedBitmap, mergeImagePath, emitter)
            }).compose(SchedulerTransformer<Boolean>())
                .subscribe { bool: Boolean? ->
                    onBitmapSaved(
                        consumer,
                        mergeImagePath,
                        textBitmap,
                        materialBitmap,
                        bool
                    )
                }
        }
    }

    /**
     * Writes the merged bitmap and emits true once the save call returns.
     */
    private fun saveBitmapToFile(
        mergedBitmap: Bitmap,
        mergeImagePath: String,
        emitter: ObservableEmitter<Boolean>
    ) {
        BitmapSaver.save(mergedBitmap, mergeImagePath)
        emitter.onNext(true)
    }

    /**
     * The consumer gets the path whatever isSuccess holds. The text and material bitmaps then go
     * back to the pool unless they are already recycled.
     */
    private fun onBitmapSaved(
        consumer: Consumer<String>,
        coverPath: String,
        textBitmap: Bitmap,
        emojiBitmap: Bitmap,
        isSuccess: Boolean?
    ) {
        consumer.accept(coverPath)
        if (!textBitmap.isRecycled) {
            BitmapPool2.recycle(textBitmap)
        }
        if (!emojiBitmap.isRecycled) {
            BitmapPool2.recycle(emojiBitmap)
        }
    }

    /**
     * 创建文字贴图
     */
    private fun createExpressionText() {
        // Sets a decoded default colour and tag, and the template content as text, falling back to
        // a decoded string when it is empty. Text starts at 30 sp and then auto-sizes uniformly
        // from 12 to 58 sp in steps of 2.
        expressionText = ExpressionTextView(getContext()).apply {
            this.gravity = Gravity.CENTER
            textColor = StringDecoder.decode("", "")
            textTag = StringDecoder.decode("", "")
            var text = videoDetail?.content
            if (TextUtils.isEmpty(text)) text = StringDecoder.decode("", "")
            this.text = text
            this.setTextColor(Color.parseColor(textColor))
            this.textSize = 30f
            this.setDefaultTextFont(false)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                this,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, 12, 58, 2,
                TypedValue.COMPLEX_UNIT_SP
            )
            // Taps on the overlay go to handleTextClick, which toggles the keyboard.
            this.setTextClickListener {
                onPreviewTextClick(it)
            }
        }
        val textParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        // Added with wrap-content size after the image so it draws on top; positioning waits for
        // its measurement.
        fl_material.addView(expressionText, textParams)
        expressionText?.post {
            positionTextView()
        }
    }

    /**
     * Adds the material centred in fl_material at the fitted size. FIT_XY can stretch it only
     * slightly, because the size already follows the image's ratio. The path is also kept as
     * imagePath for export.
     */
    private fun addMaterialImage(path: String, width: Int, height: Int) {
        val materialParams = FrameLayout.LayoutParams(width, height).apply {
            this.gravity = Gravity.CENTER
        }
        materialImageView = ImageView(getContext()).apply {
            this.scaleType = ImageView.ScaleType.FIT_XY
            if (isGif) {
                // GIF materials are loaded through Glide as a FrameSequenceDrawable; still images
                // are set directly by URI.
                Glide.with(this@EmojiEditActivity)
                    .`as`(android.support.rastermill.FrameSequenceDrawable::class.java)
                    .load(path)
                    .into(this)
            } else {
                this.setImageURI(Uri.parse(path))
            }
        }
        imagePath = path
        fl_material.addView(materialImageView, materialParams)
    }

    /**
     * Queues the material download, or does nothing when the URL or path is empty. Progress
     * callbacks come at most every 20 ms, and setPassIfAlreadyCompleted(false) means a finished
     * file is fetched again. pos appears only in the log line.
     */
    private fun downloadFile(pos: Int, url: String?, savePath: String, tag: Int) {
        if (!url.isEmptyString() && !savePath.isEmptyString()) {
            printLog(StringDecoder.decode("", "") + pos + StringDecoder.decode("", "") + url)
            var file = File(savePath)
            downloadTask = DownloadTask.Builder(url!!, file)
                .setMinIntervalMillisCallbackProcess(20)
                .setPassIfAlreadyCompleted(false)
                .build()
            downloadTask?.setTag(tag)
            downloadTask?.enqueue(downloadListener)
        }
    }

    /**
     * Only taskStart and taskEnd do any work: the start time gives the download cost and the end
     * decides what happens next.
     */
    private val downloadListener: DownloadListener4WithSpeed =
        object : DownloadListener4WithSpeed() {
            private var taskStartTime = 0L
            override fun taskStart(task: DownloadTask) {
                taskStartTime = System.currentTimeMillis()
            }

            override fun infoReady(
                task: DownloadTask,
                info: BreakpointInfo,
                fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
            }

            override fun progressBlock(
                task: DownloadTask,
                blockIndex: Int,
                currentBlockOffset: Long,
                blockSpeed: SpeedCalculator
            ) {
            }

            override fun progress(
                task: DownloadTask,
                currentOffset: Long,
                taskSpeed: SpeedCalculator
            ) {
            }

            override fun blockEnd(
                task: DownloadTask,
                blockIndex: Int,
                info: BlockInfo?,
                blockSpeed: SpeedCalculator
            ) {
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                taskSpeed: SpeedCalculator
            ) {
                if (task.tag == downloadTag) {
                    val templateId = intent.getStringExtra(StringDecoder.decode("", ""))
                    val source = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                    val costTime =
                        (System.currentTimeMillis() - taskStartTime) / 1000
                    val file = task.file
                    // A failed, missing or incomplete file clears the stored path for the URL,
                    // reports the failure, and closes the screen.
                    if (cause != EndCause.COMPLETED || file == null || !file.exists()) {
                        GuidePrefs.clearDownloadPath(task.url)
                        EventReporter.trackTemplateExtra(
                            videoDetail!!.id,
                            5,
                            videoDetail!!.name,
                            videoDetail!!.templateLockType,
                            templateId,
                            source,
                            templateDuration,
                            false,
                            costTime
                        )
                        showToast(R.string.toast_material_download_faild)
                        finish()
                        return
                    }
                    // Storing the local path under the URL lets isLocalVideoReady skip the
                    // download next time. The make button is then enabled and the layout is built.
                    val localPath = file.absolutePath
                    GuidePrefs.setDownloadPath(task.url, localPath)
                    btn_make.isEnabled = true
                    createMaterialView()
                    EventReporter.trackTemplateExtra(
                        videoDetail!!.id,
                        5,
                        videoDetail!!.name,
                        videoDetail!!.templateLockType,
                        templateId,
                        source,
                        templateDuration,
                        true,
                        costTime
                    )
                }
            }

            override fun connectStart(
                task: DownloadTask,
                blockIndex: Int,
                requestHeaderFields: Map<String, MutableList<String>>
            ) {
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseHeaderFields: Map<String, MutableList<String>>
            ) {
            }
        }

    /**
     * A detail is usable only with a cover, template id, video URL and positive GIF width and
     * height.
     */
    private fun isValidDetail(detail: VideoDetailResponse): Boolean {
        return (detail.coverUrl.isNotEmptyString()
                && detail.videoTemplateId.isNotEmptyString()
                && detail.videoUrl.isNotEmptyString()
                && detail.gifWidth > 0
                && detail.gifHeight > 0)
    }

    /**
     * True only when a path is stored for the URL and that file still exists; a stale entry gives
     * false and leads to a fresh download.
     */
    private fun isLocalVideoReady(): Boolean {
        return if (videoDetail != null
            && videoDetail
                ?.videoUrl.isNotEmptyString()) {
            val localPath = GuidePrefs.getLocalPath(videoDetail!!.videoUrl)
            localPath.isNotEmptyString() && File(localPath!!).exists()
        } else {
            false
        }

    }

    /**
     * Applies the detail: author label, material from cache or download, colour lists, GIF mode
     * and the face-change entry. The make button starts enabled only for a cached material;
     * otherwise taskEnd enables it.
     */
    private fun bindTemplateUi() {
        gifWidth = videoDetail!!.gifWidth
        gifHeight = videoDetail!!.gifHeight
        if (videoDetail?.userNickname.isNotEmptyString()) {
            tv_author.text = String.format(
                getString(R.string.text_image_author),
                videoDetail?.userNickname!!
            )
            tv_author.visibility = View.VISIBLE
        } else {
            tv_author.visibility = View.GONE
        }
        val localReady = isLocalVideoReady()
        if (localReady) {
            printLog(StringDecoder.decode("", ""))
            createMaterialView()
        } else {
            printLog(StringDecoder.decode("", ""))
            val templateUrl = videoDetail?.videoUrl!!
            val fileName = templateUrl.substring(templateUrl.lastIndexOf('/') + 1)
            downloadFile(
                0,
                templateUrl,
                FileUtils.getMaterialDownloadDir() + File.separator + fileName,
                downloadTag
            )
        }

        initColorLists()

        // The suffix check decides GIF mode, which hides the face-change entry.
        isGif = videoDetail?.videoUrl!!.endsWith(StringDecoder.decode("", ""))
        if (isGif) {
            iv_change_face_new.visibility = View.INVISIBLE
            fl_change_face.visibility = View.GONE
        } else {
            val isChangeFaceClicked = GuidePrefs.isFlagSet(StringDecoder.decode("", ""))
            iv_change_face_new.visibility = if (!isChangeFaceClicked) View.VISIBLE else View.INVISIBLE
            fl_change_face.visibility = View.VISIBLE
            // For non-GIF templates with a non-zero bigHead, the face-change screen opens
            // automatically.
            if (videoDetail == null || videoDetail!!.bigHead != 0) {
                fl_change_face.performClick()
            }
        }
        btn_make.isEnabled = localReady
        EventReporter.trackTemplateOpen(videoDetail?.id, 5, videoDetail?.name, templateDuration, videoDetail!!.templateLockType)
    }

    /**
     * Result handler for the static merge. An empty path counts as failure. On success the
     * creation is saved asynchronously before the completion screen opens, and the export cost is
     * reported either way.
     */
    private fun handleSaveResult(
        templateId: String?,
        source: Int,
        isFirstNoWatermarkExport: Boolean,
        coverPath: String
    ) {
        mergedPath = coverPath
        val result = coverPath.isNotEmptyString()
        if (result) {
            showToast(R.string.toast_merge_expression_success)
            // The cover name is the part of the path after the last decoded separator.
            val coverName = mergedPath!!.substring(mergedPath!!.lastIndexOf(StringDecoder.decode("", "")) + 1)
            val creation = LocalCreation(
                1001,
                videoDetail?.name,
                videoDetail?.coverUrl,
                coverName,
                mergedPath,
                videoDetail?.videoTemplateId,
                videoDetail!!.templateType,
                videoDetail!!.templateLockType,
                templateId,
                source,
                videoDetail?.videoUrl,
                Date()
            ).apply {
                outputWidth = gifWidth
                outputHeight = gifHeight
                val afterSave = saveAsync()
                afterSave?.listen {
                    openCompletedPage(this, isFirstNoWatermarkExport, it)
                }
            }
        } else {
            showToast(R.string.toast_merge_expression_faild)
        }
        val cost = (System.currentTimeMillis() - startTime) / 1000
        EventReporter.trackTemplateExport(
            result,
            cost,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            colorChangeCount,
            fontSwitchCount,
            videoDetail?.templateLockType,
            templateId,
            source,
            templateDuration
        )

        EventReporter.trackTemplateExport(
            result,
            cost,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            colorChangeCount,
            fontSwitchCount,
            videoDetail?.templateLockType,
            templateId,
            source,
            templateDuration
        )
    }

    /**
     * GIF counterpart of openCompletedPage, run after the creation is saved. It reports success,
     * opens the completion screen under request 1016 and turns the overlay's box back on.
     */
    private fun openCompletedAfterSave(
        templateId: String?,
        source: Int,
        creation: LocalCreation,
        isFirstNoWatermarkExport: Boolean
    ) {
        val cost = (System.currentTimeMillis() - startTime) / 1000
        EventReporter.trackTemplateExport(
            true,
            cost,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            colorChangeCount,
            fontSwitchCount,
            videoDetail?.templateLockType,
            templateId,
            source,
            templateDuration
        )
        EventReporter.trackTemplateExport(
            true,
            cost,
            videoDetail?.id,
            5,
            videoDetail?.name,
            0,
            textEditCount,
            0,
            0,
            colorChangeCount,
            fontSwitchCount,
            videoDetail?.templateLockType,
            templateId,
            source,
            templateDuration
        )

        Intent(getContext(), ImageMakeCompletedActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), creation)
            putExtra(StringDecoder.decode("", ""), templateDuration)
            putExtra(StringDecoder.decode("", ""), 2)
            startForResult(
                this,
                1016
            )
        }
        btn_make.isEnabled = true
        expressionText?.setDrawBox(true)
    }

    /**
     * A positive height opens the panel after 200 ms unless textEditing is set. Zero or less hides
     * the panel, clears the count and stores the height.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (height > 0) {
            if (textEditing) {
                return
            }
            fl_container.postDelayed({
                showTextInput(height)
            }, 200)
        } else {
            textEditing = false
            tv_text_count.text = ""
            ll_text_material.visibility = View.GONE
            this.keyboardHeight = height
        }
        this.keyboardShown = height > 0
    }

    /**
     * Inputs for the presenter's snapshot save. The text layer is already at output size, the
     * layout size is on-screen, and the translations are the overlay's unscaled on-screen offsets.
     */
    class SnapshotParams(
        var bitmap: Bitmap?,
        val layoutWidth: Int,
        val layoutHeight: Int,
        val outputWidth: Int,
        val outputHeight: Int,
        val translationX: Float,
        val translationY: Float
    )

}
