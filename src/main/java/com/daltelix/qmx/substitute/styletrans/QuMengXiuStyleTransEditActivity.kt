/*
 * Runs one style-conversion screen. start() packs a LocalFile and a target style into the Intent,
 * and setupView reads them back, Base64-encodes the file's bytes and passes them to
 * QuMengXiuStyleTransEditVM before asking it to load the style list. Loading toggles a five-second
 * simulated progress bar, and result is decoded and shown with Glide. styleListLiveData builds the
 * horizontal style picker and triggers the first conversion. saveState becomes a toast. Observers
 * are attached in setupView before the two view model calls.
 */
package com.daltelix.qmx.substitute.styletrans

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteVBActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.daltelix.qmx.databinding.QumengxiuActivityStyleTransEditBinding
import com.daltelix.qmx.substitute.styletrans.adapter.QuMengXiuStyleTransEditItemAdapter
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransItemSaveState
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum
import com.daltelix.qmx.substitute.styletrans.vm.QuMengXiuStyleTransEditVM
import unnamed.DensityUtil
import unnamed.ToastUtil

class QuMengXiuStyleTransEditActivity : BaseSubstituteVBActivity<QumengxiuActivityStyleTransEditBinding, QuMengXiuStyleTransEditVM>() {

    companion object {
        const val KEY_LOCAL_FILE = "key_local_file"
        const val KEY_TARGET = "key_target"
        /**
         * Both extras travel as Serializable, and setupView casts them back unchecked, so a caller
         * that omits either makes the screen fail on that cast.
         */
        fun start(context: Context, localFile: LocalFile, target: QuMengXiuStyleTransValueEnum) {
            val intent = Intent(context, QuMengXiuStyleTransEditActivity::class.java)
            intent.putExtra(KEY_LOCAL_FILE, localFile)
            intent.putExtra(KEY_TARGET, target)
            context.startActivity(intent)
        }
    }

    /**
     * Built once in setupProgressAnimator and reused for every loading period.
     */
    var progressAnimator: ObjectAnimator? = null
    var typeAdapter: QuMengXiuStyleTransEditItemAdapter? = null
    /**
     * The style to apply first. ORIGIN means the picker is built but no automatic conversion runs.
     */
    var target: QuMengXiuStyleTransValueEnum? = null

    override fun setupView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
        getBinding().backButton.setOnClickListener { onBackClick(it) }
        setupProgressAnimator()
        getViewModel().loadingLiveData.observe(this) { onLoadingChanged(it) }
        getViewModel().toastLiveData.observe(this) { showToast(it) }
        getViewModel().result.observe(this) { showPreviewImage(it) }
        getViewModel().styleListLiveData.observe(this) {
            onTypeListChanged(it)
        }
        getViewModel().saveState.observe(this) {
            onSaveStateChanged(it)
        }
        getViewModel().selectedPosition.observe(this) {
            onSelectedIndexChanged(it)
        }
        getBinding().saveButton.setOnClickListener { onSaveClick(it) }
        // The whole file is read into memory and Base64-encoded without line wrapping;
        // showPreviewImage decodes results with the same NO_WRAP flag.
        val file = intent.getSerializableExtra(KEY_LOCAL_FILE) as LocalFile
        target = intent.getSerializableExtra(KEY_TARGET) as QuMengXiuStyleTransValueEnum
        val bitmap = FileUtils.getFileByPath(file.path)
        val bitmapBase64 = Base64.encodeToString(bitmap.readBytes(), Base64.NO_WRAP)

        getViewModel().apply {
            this.saveOriginImage(bitmapBase64)
            this.loadStyles(intent)
        }
    }

    // Simulated progress: runs from 0 to 99% over five seconds
    fun setupProgressAnimator() {
        // The bar counts to 9900 rather than 99 so the animation moves in fine steps.
        // onProgressUpdate divides by 100 for the label, and the end value stops it short of 100%.
        progressAnimator = ObjectAnimator.ofInt(getBinding().progressBar, "progress", 0, 9900).apply {
            addUpdateListener { onProgressUpdate(it) }
            duration = 5000
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    private fun onProgressUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Int
        // Integer division floors the value: an animated value of 4950 shows "49%", and the final
        // 9900 shows "99%".
        getBinding().progressText.text = "${progress / 100}%"
    }

    private fun onLoadingChanged(loading: Boolean) {
        showProgress(loading)
    }

    /**
     * start() replays the animation from 0 on each loading period. cancel() stops it where it
     * stands before the layout is hidden.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            getBinding().loadingLayout.visibility = View.VISIBLE
            progressAnimator?.start()
        } else {
            progressAnimator?.cancel()
            getBinding().loadingLayout.visibility = View.GONE
        }
    }

    private fun showToast(msg: String) {
        ToastUtil.show(msg, this)
    }

    private fun showPreviewImage(image: String) {
        Glide.with(this)
            .asBitmap()
            .load(Base64.decode(image, Base64.NO_WRAP))
            .into(getBinding().previewImage)
    }

    /**
     * Each list emission rebuilds the picker, then converts to the launch target unless it is
     * ORIGIN, so for ORIGIN the original image stays as it is.
     */
    private fun onTypeListChanged(typeList: List<QuMengXiuStyleTransValueEnum>) {
        setupTypeList(typeList)
        target?.let { if (it != QuMengXiuStyleTransValueEnum.ORIGIN) getViewModel().convert(it) }
    }

    fun setupTypeList(typeList: List<QuMengXiuStyleTransValueEnum>) {
        getBinding().typeRecyclerView.layoutManager =
            LinearLayoutManager(getBinding().typeRecyclerView.context, RecyclerView.HORIZONTAL, false)
        getBinding().typeRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtil.dp2px(10, getBinding().typeRecyclerView.context)
            }
        })
        typeAdapter = QuMengXiuStyleTransEditItemAdapter().also {
            it.bindToRecyclerView(getBinding().typeRecyclerView)
            // A pending item returns before the highlight moves, so tapping a style that is
            // mid-conversion changes nothing. A null item skips conversion but still moves the
            // highlight.
            it.setOnItemClickListener { _, _, position ->
                val item = it.getItem(position)
                if (item != null) {
                    if (getViewModel().isPendingItem(item)) {
                        return@setOnItemClickListener
                    }
                    getViewModel().convert(item)
                }
                it.setSelectedIndex(position)
            }
            it.setNewData(typeList.toMutableList())
        }
    }

    /**
     * Negative positions leave the current highlight unchanged.
     */
    private fun onSelectedIndexChanged(position: Int) {
        if (position >= 0) {
            typeAdapter?.setSelectedIndex(position)
        }
    }

    /**
     * A null state or any state not listed shows nothing.
     */
    private fun onSaveStateChanged(state: QuMengXiuStyleTransItemSaveState?) {
        when(state) {
            QuMengXiuStyleTransItemSaveState.SUCCESS -> {
                ToastUtil.show("保存完成! 请前往相册查看", this)
            }
            QuMengXiuStyleTransItemSaveState.FAILED -> {
                ToastUtil.show("保存失败", this)
            }
            QuMengXiuStyleTransItemSaveState.SAVED -> {
                ToastUtil.show("已保存过, 不需要重复保存~", this)
            }
            else -> {
            }
        }
    }

    /**
     * The checks run in order. An active conversion blocks saving first. Then shouldConvert()
     * returning false is reported as already saved. Only otherwise does save() run, after a
     * "saving" toast.
     */
    private fun onSaveClick(view: View) {
        if (getViewModel().loadingLiveData.value == true) {
            ToastUtil.show("正在转换中", this)
            return
        }
        if(!getViewModel().shouldConvert()) {
            ToastUtil.show("已保存过, 不需要重复保存~", this)
            return
        } else {
            ToastUtil.show("正在保存中", this)
        }
        getViewModel().save()
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
