package com.quaronia.finevideo.aieffect

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.aieffect.hairstyle.page.AIEffectHairStyleGuideActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The hair-style guide as the home tabs open it: two endless galleries of hair styles that roll by themselves. Its
 * button stops there: it asks for a permission whose name is a hidden string, and AndroidX refuses an empty one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AIEffectHairStyleGuideTest {

    @Test
    fun theGuideRollsItsGalleries() {
        val driver = AppDriver()
        val guide = driver.startVia { AIEffectHairStyleGuideActivity.start(it) }
        for (id in listOf(R.id.rv_gallery_line0, R.id.rv_gallery_line1)) {
            val gallery = guide.findViewById<RecyclerView>(id)
            assertTrue(driver.runUntil { gallery.findViewHolderForAdapterPosition(2) != null })
            val third = gallery.findViewHolderForAdapterPosition(2)!!.itemView
            assertNotNull(third.findViewById<ImageView>(R.id.iv_image).drawable)
            val left = third.left
            assertTrue(driver.runUntil { third.left != left })
        }
    }
}
