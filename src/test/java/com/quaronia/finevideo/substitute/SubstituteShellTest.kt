package com.quaronia.finevideo.substitute

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.daltelix.qmx.R
import com.daltelix.qmx.substitute.QuMengXiuSubstituteMainActivity
import com.daltelix.qmx.substitute.styletrans.QuMengXiuStyleTransEditActivity
import com.daltelix.qmx.substitute.styletrans.QuMengXiuStyleTransPreviewActivity
import com.quaronia.finevideo.AppDriver
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SubstituteShellTest {
    private val driver = AppDriver(log = true)

    @Test
    fun explore() {
        ShadowLog.stream = System.out
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ARouter.getInstance().build("/substitute/SubstituteQuMengXiuMainPage").navigation(host)
        val main = driver.start(shadowOf(host).nextStartedActivityForResult.intent, host)
        println("main=" + main)
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<View>(R.id.pencil_style_button).performClick()
        assertTrue(driver.runUntil { driver.top<QuMengXiuStyleTransPreviewActivity>() != null })
        val preview = driver.top<QuMengXiuStyleTransPreviewActivity>()!!
        preview.findViewById<View>(R.id.btn_select).performClick()
        assertTrue(driver.runUntil { driver.top<SubstituteSelectMaterialActivity>() != null })
        val picker = driver.top<SubstituteSelectMaterialActivity>()!!
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(200, 160, 120))
        val f = File(driver.app.cacheDir, "p.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(picker).receiveResult(Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        assertTrue(driver.runUntil { driver.top<QuMengXiuStyleTransEditActivity>() != null })
        val edit = driver.top<QuMengXiuStyleTransEditActivity>()!!
        driver.runUntil(8000) { false }
        println("toast=" + ShadowToast.getTextOfLatestToast())
        println(driver.opened)
    }
}
