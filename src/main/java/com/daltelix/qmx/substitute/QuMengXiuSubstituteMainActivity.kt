/*
 * Serves as the style-transfer home screen: setupView tints the status bar and binds a mine button
 * plus five style buttons. Each style button opens QuMengXiuStyleTransPreviewActivity with one
 * fixed QuMengXiuStyleTransValueEnum value, ORIGIN or one of four CLASSIFY_ entries. The mine
 * button starts QuMengXiuMineActivity directly by class, with no extras.
 */
package com.daltelix.qmx.substitute

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteVBActivity
import com.daltelix.qmx.databinding.QumengxiuActivitySubstituteMainBinding
import com.daltelix.qmx.substitute.styletrans.QuMengXiuStyleTransPreviewActivity
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum

/**
 * ARouter resolves this path string to the activity, so other modules can open it without
 * importing the class; renaming the path breaks those callers.
 */
@Route(path = "/substitute/SubstituteQuMengXiuMainPage")
class QuMengXiuSubstituteMainActivity : BaseSubstituteVBActivity<QumengxiuActivitySubstituteMainBinding, ViewModel>() {

    /**
     * This R is the substitute library's R, so the black colour comes from that module rather than
     * the app's resources.
     */
    override fun setupView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
        getBinding().mineButton.setOnClickListener { onMineClick(it) }
        getBinding().originStyleButton.setOnClickListener { onStyleOriginClick(it) }
        getBinding().pencilStyleButton.setOnClickListener { onStylePencilClick(it) }
        getBinding().warmStyleButton.setOnClickListener { onStyleWarmClick(it) }
        getBinding().mononokeStyleButton.setOnClickListener { onStyleMononokeClick(it) }
        getBinding().lavenderStyleButton.setOnClickListener { onStyleLavenderClick(it) }
    }

    /**
     * A plain explicit Intent; the mine screen needs no arguments.
     */
    fun onMineClick(view: View) {
        startActivity(Intent(this, QuMengXiuMineActivity::class.java))
    }

    /**
     * The pencil, warm, mononoke and lavender handlers below differ only in the enum constant.
     * Adding a style needs a layout button, a listener in setupView and one more handler like
     * these.
     */
    fun onStyleOriginClick(view: View) {
        QuMengXiuStyleTransPreviewActivity.start(this, QuMengXiuStyleTransValueEnum.ORIGIN)
    }

    fun onStylePencilClick(view: View) {
        QuMengXiuStyleTransPreviewActivity.start(this, QuMengXiuStyleTransValueEnum.CLASSIFY_PENCIL)
    }

    fun onStyleWarmClick(view: View) {
        QuMengXiuStyleTransPreviewActivity.start(this, QuMengXiuStyleTransValueEnum.CLASSIFY_WARM)
    }

    fun onStyleMononokeClick(view: View) {
        QuMengXiuStyleTransPreviewActivity.start(this, QuMengXiuStyleTransValueEnum.CLASSIFY_MONONOKE)
    }

    fun onStyleLavenderClick(view: View) {
        QuMengXiuStyleTransPreviewActivity.start(this, QuMengXiuStyleTransValueEnum.CLASSIFY_LAVENDER)
    }
}
