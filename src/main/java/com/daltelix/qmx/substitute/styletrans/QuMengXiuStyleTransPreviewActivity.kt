/*
 * Screen that previews one style-transfer value and lets the user pick a picture to apply it to.
 * The style value arrives as an extra written by start and read in setupView. The select button
 * runs a storage-permission flow that opens the material picker once the permission is held. The
 * picked file comes back through onActivityResult, which forwards it with the stored style to the
 * edit screen. A flag makes the permission tips dialog appear at most once per activity instance.
 */
package com.daltelix.qmx.substitute.styletrans

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteVBActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import com.quaronia.substitute.common.permission.PermissionPreTipsDialog
import com.daltelix.qmx.databinding.QumengxiuActivityStyleTransPreviewBinding
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.io.File
import unnamed.PermissionHelper
import unnamed.ToastUtils

class QuMengXiuStyleTransPreviewActivity :
    BaseSubstituteVBActivity<QumengxiuActivityStyleTransPreviewBinding, ViewModel>() {

    companion object {

        /**
         * The "key_target" extra key must stay identical to the one read in setupView, or the
         * style value is lost.
         */
        fun start(context: Context, target: QuMengXiuStyleTransValueEnum) {
            val intent = Intent(context, QuMengXiuStyleTransPreviewActivity::class.java)
            intent.putExtra("key_target", target)
            context.startActivity(intent)
        }
    }

    /**
     * Null until setupView runs; onActivityResult substitutes ORIGIN if it is still null.
     */
    private var target: QuMengXiuStyleTransValueEnum? = null
    /**
     * Set as soon as the tips dialog is shown and never reset, so later taps go straight to the
     * system request even if the dialog was closed without its button.
     */
    private var hasShownPermissionPreTipsDialog = false

    override fun setupView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()

        // Precondition: the activity is launched through start, because this non-null cast throws
        // when the extra is absent.
        target = intent.getSerializableExtra("key_target") as QuMengXiuStyleTransValueEnum

        binding.btnBack.setOnClickListener {
            finish()
        }
        binding.btnSelect.setOnClickListener {
            selectMaterial()
        }
    }

    /**
     * Returns true at once when the permission is already held; otherwise it suspends the caller
     * until the helper reports a result.
     */
    private suspend fun checkStoragePermission(): Boolean {
        val pair = PermissionHelper.Default
            .hasPermission(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        if (pair) {
            return true
        }

        // The continuation is resumed with true from onAllGranted and with false from onDenied,
        // turning the callback API into a plain Boolean result.
        return suspendCoroutine { cont ->
            PermissionHelper.Default.requestPermission(
                activity = this@QuMengXiuStyleTransPreviewActivity,
                list = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionIntroduce = "\u6743\u9650\u4ec5\u7528\u4e8e\u83b7\u53d6\u76f8\u518c\u56fe\u7247\u8fdb\u884c\u4f5c\u54c1\u5236\u4f5c\uff0c\u7528\u5b8c\u5373\u5220, \u8bf7\u77e5\u6089",
                onAllGranted = {
                    cont.resume(true)
                },
                onDenied = { list ->
                    cont.resume(false)
                },
                disabledReasonDialogIfNeeded = true,
            )
        }
    }

    /**
     * The material picker returns its choice here; only a RESULT_OK reply carrying a "localFile"
     * extra is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val hasLocalFile = data.hasExtra("localFile")
            if (hasLocalFile) {
                // A failed cast or an exception while starting the edit screen is caught and leads
                // to the toast below. A path that no longer exists on disk produces neither the
                // edit screen nor a toast.
                val result = runCatching {
                    val file = data.getSerializableExtra("localFile") as LocalFile
                    val checkFile = File(file.path).exists()
                    if (checkFile) {
                        // Passes the stored style, or ORIGIN when none was read, together with the
                        // picked file.
                        QuMengXiuStyleTransEditActivity.start(
                            context = this,
                            localFile = file,
                            target = target ?: QuMengXiuStyleTransValueEnum.ORIGIN
                        )
                    }
                }
                if (result.exceptionOrNull() != null) {
                    ToastUtils.show("\u8be5\u56fe\u7247\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u66f4\u6362\u5176\u4ed6\u56fe\u7247", this)
                }
            }
        }
    }

    private fun requestPermission(afterGrantedTask: () -> Unit, afterDeniedTask: () -> Unit) {
        // Runs in lifecycleScope because checkStoragePermission suspends; the work is cancelled if
        // the activity is destroyed before a result arrives.
        lifecycleScope.launch {
            if (checkStoragePermission()) {
                // 已经拥有权限了
                afterGrantedTask.invoke()
            } else {
                // 未获得权限
                afterDeniedTask.invoke()
            }
        }
    }

    private fun selectMaterial() {
        lifecycleScope.launch {
            // When the permission is already held, the picker opens directly and neither the
            // dialog nor the system request appears.
            if (PermissionHelper.Default.hasPermission(
                    listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            ) {
                SubstituteSelectMaterialActivity.start(this@QuMengXiuStyleTransPreviewActivity)
                return@launch
            } else {
                // After the first attempt the tips dialog is skipped and the system request runs
                // immediately.
                if (hasShownPermissionPreTipsDialog) {
                    requestPermission(
                        afterGrantedTask = {
                            SubstituteSelectMaterialActivity
                                .start(this@QuMengXiuStyleTransPreviewActivity)
                        },
                        afterDeniedTask = {

                        }
                    )
                } else {
                    // The system request starts only when the dialog's button is clicked, and the
                    // picker opens only if the permission is then granted.
                    PermissionPreTipsDialog.show(
                        this@QuMengXiuStyleTransPreviewActivity,
                        introduce = "\u6743\u9650\u4ec5\u7528\u4e8e\u83b7\u53d6\u76f8\u518c\u56fe\u7247\u8fdb\u884c\u4f5c\u54c1\u5236\u4f5c\uff0c\u7528\u5b8c\u5373\u5220, \u8bf7\u77e5\u6089",
                        afterClicked = {
                            requestPermission(
                                afterGrantedTask = {
                                    SubstituteSelectMaterialActivity
                                        .start(this@QuMengXiuStyleTransPreviewActivity)
                                },
                                afterDeniedTask = {

                                }
                            )
                        }
                    )
                    hasShownPermissionPreTipsDialog = true
                }
            }
        }
    }
}
