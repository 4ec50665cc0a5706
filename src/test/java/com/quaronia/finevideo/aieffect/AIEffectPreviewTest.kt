package com.quaronia.finevideo.aieffect

import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.aieffect.cartoon.AIEffectCartoonEditActivity
import com.quaronia.finevideo.ui.activity.AIEffectPreviewActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The AI-effect entry page as the home tabs open it: its start button picks a photo, the face check goes to the AI
 * service, and the effect's editor is asked for. The editor itself stops at once: AIEffectNavigator puts the photo
 * and the track info under the same hidden extra key, and AIEffectCommonEditActivity.initData reads a LocalFile there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AIEffectPreviewTest {

    @Test
    fun aPickedPhotoOpensTheEffectEditor() {
        val driver = AppDriver()
        driver.putPhoto("face.png")
        val preview = driver.startVia { AIEffectPreviewActivity.start(it, 1, 0) }
        preview.findViewById<View>(R.id.tv_btn_start).performClick()
        assertTrue(driver.runUntil { driver.top<SelectMaterialActivity>() != null })

        driver.tapPhoto(0)
        assertTrue(driver.runUntil(10_000) { driver.asked() != null })
        assertEquals(AIEffectCartoonEditActivity::class.java.name, driver.asked()!!.component!!.className)
        assertTrue(preview.isFinishing)
    }

    @Test
    fun aFailedFaceCheckKeepsThePickerOpen() {
        val driver = AppDriver()
        driver.putPhoto("broken.png", "not an image".toByteArray())
        driver.putPhoto("face.png")
        val preview = driver.startVia { AIEffectPreviewActivity.start(it, 2, 0) }
        preview.findViewById<View>(R.id.tv_btn_start).performClick()
        assertTrue(driver.runUntil { driver.top<SelectMaterialActivity>() != null })
        val picker = driver.top<SelectMaterialActivity>()!!
        val loading = picker.findViewById<View>(R.id.cl_loading)

        // the service refuses the photo: its message is shown, and the check ends (the picker takes no tap before)
        driver.tapPhoto(0)
        assertTrue(driver.runUntil(10_000) {
            ShadowToast.getTextOfLatestToast() == "the image could not be read" && loading.visibility == View.GONE
        })

        // the service is out of reach: the check shows its loading and ends it (within one task when refused at once)
        val loadingStates = mutableListOf<Boolean>()
        picker.viewModel.loadingState.observeForever { loadingStates += it }
        val baseUrl = System.getProperty("finevideo.baseUrl")
        try {
            System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
            driver.tapPhoto(1)
            assertTrue(driver.runUntil(10_000) { loadingStates.takeLast(2) == listOf(true, false) })
            assertEquals(View.GONE, loading.visibility)
        } finally {
            System.setProperty("finevideo.baseUrl", baseUrl)
        }
        driver.runUntil(500)
        assertNull(driver.asked())
        assertFalse(picker.isFinishing)
        assertFalse(preview.isFinishing)
    }
}
