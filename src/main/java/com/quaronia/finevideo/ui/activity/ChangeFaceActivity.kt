/*
 * Shows a picked image inside a cropping view sized to a target width and height, crops it on
 * request and passes the result on to SelectPicActivity. initView reads the target size (544 by
 * 960 when the extras are absent) and an image path from the intent. It then waits for the
 * container's layout before sizing the material frame and loading the image with Glide. The bitmap
 * Glide delivers is kept in a field and shown in the ClipView, and the select button crops it and
 * starts SelectPicActivity with request code 1020. A matching OK result is passed back to this
 * screen's caller, and the stored path's file is deleted on destroy, on back press and before each
 * new crop path is stored.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseActivity
import com.quaronia.finevideo.ui.widget.ClipView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.File
import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.ViewUtils2

class ChangeFaceActivity : BaseActivity(), View.OnClickListener {

    var clipView: ClipView? = null
    private var targetWidth : Int = 0
    private var targetHeight : Int = 0
    var imagePath: String?=null
    var bitmap: Bitmap?=null
    override fun initView(bundle: Bundle?) {
        targetWidth = intent.getIntExtra(StringDecoder.decode("", ""),544)
        targetHeight = intent.getIntExtra(StringDecoder.decode("", ""),960)
        // This local holds the path given to Glide; the imagePath field is set only by the crop
        // callback in onClick.
        val imagePath = intent.getStringExtra(StringDecoder.decode("", ""))
        findViewById<Button>(R.id.btn_select_pic).setOnClickListener(this)
        // 修改标题栏颜色
        setTitleBarBgColor(ContextCompat.getColor(this, R.color.textColor_f5))

        // 等待 fl_container 完成布局后获取尺寸
        findViewById<FrameLayout>(R.id.fl_container).post {
                // Runs inside post, after fl_container has been laid out, so measuredHeight
                // reflects the actual container height.
                val containerH = findViewById<FrameLayout>(R.id.fl_container).measuredHeight
                val sizes =
                    ViewUtils2.calculatePreviewSize(
                        containerH,
                        targetWidth,
                        targetHeight,
                        24f
                    )
                // The first returned value is used as the width and the second as the height, both
                // for the material frame and for the ClipView added inside it.
                findViewById<FrameLayout>(R.id.fl_material).layoutParams.width = sizes[0]
                findViewById<FrameLayout>(R.id.fl_material).layoutParams.height = sizes[1]
            // A null path is turned into an empty string before loading.
            loadImageIntoClipView(imagePath?:"",sizes[0],sizes[1])
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1020 matches the request started in onClick; a result without the decoded extra is
        // ignored and this screen stays open.
        if (requestCode == 1020 && resultCode == RESULT_OK && data != null && data.hasExtra(StringDecoder.decode("", ""))) {
            setResult(RESULT_OK,data)
            finish()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when (view?.id) {
            // 裁剪生成新图后跳转选图页面
            R.id.btn_select_pic -> {
                // Nothing happens until Glide has delivered a bitmap, because the field is null
                // before then.
                bitmap?.let {
                    showLoading()
                    clipView?.clipAndSave(it,targetWidth,targetHeight){
                        // Any earlier cropped file is deleted before the field takes the new
                        // crop's path.
                        deleteTempFile()
                        imagePath=it
                        hideLoading()
                        val intent = Intent(this, SelectPicActivity::class.java)
                        intent.putExtra(StringDecoder.decode("", ""),imagePath)
                        intent.putExtra(StringDecoder.decode("", ""),targetWidth)
                        intent.putExtra(StringDecoder.decode("", ""),targetHeight)
                        startForResult(intent,1020)
                    }
                }
            }
            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteTempFile()
    }

    override fun handleBackPressed() {
        super.handleBackPressed()
        deleteTempFile()
    }

    /**
     * 用 Glide 加载图片到裁剪区域，并获取 Bitmap 绑定到 ClipView
     */
    fun  loadImageIntoClipView(imagePath: String, width: Int, height: Int) {
        val params =
            FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.CENTER
            }
        // Each call creates a new ClipView and adds it to fl_material, centered and at the
        // computed size.
        clipView = ClipView(getActivityContext())
        findViewById<FrameLayout>(R.id.fl_material).addView( clipView,params)
        Glide.with(this)
            .asBitmap()
            .load(imagePath)
            .into(object : CustomViewTarget<ClipView, Bitmap>(clipView!!) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Stored so onClick can crop this bitmap; a failed load leaves the field
                    // unset, so the select button does nothing.
                    bitmap=resource
                    clipView?.setImageBitmap(resource)
                }
                override fun onResourceCleared( placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
    }

    /**
     * 删除图片
     */
    fun deleteTempFile() {
        // The field is cleared only when the file existed; a path whose file is already gone is
        // kept.
        imagePath?.let {
            val file=File(it)
            if (file.exists()) {
                file.delete()
                AppLogger.debug(StringDecoder.decode("", ""))
                imagePath=null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_face

    }
    override fun getPageTitle(): String? {
        return getString(R.string.title_change_face)
    }

    override fun getTitleBarColor(): Int {
        return R.color.textColor_f5
    }

    override fun getSensorEventId(): String? {
        return getString(R.string.sensor_event_id_change_face)
    }
    override fun getSensorTitle(): String? {
        return getString(R.string.sensor_title_change_face)
    }
}
