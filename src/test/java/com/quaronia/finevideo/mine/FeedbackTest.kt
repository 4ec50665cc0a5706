/*
 * Checks the feedback screen as a user reaches it: the user centre's settings button, then the
 * settings' feedback row, with each screen waited for on top of the driver's stack. A screen that
 * finishes is the sign that a submit was accepted. Each refused case is shown instead by the
 * screen still being open after a bounded wait. The driver logs in as a guest when the test class
 * is built, before any screen opens.
 */
package com.quaronia.finevideo.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Feedback, as the settings' feedback row opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedbackTest {
    private val driver = AppDriver().apply { guestLogin() }

    @After
    fun closeWindows() = driver.close()

    private fun openFeedback(): FeedbackActivity {
        val mine = driver.openMine()
        mine.findViewById<View>(R.id.iv_mine_setting).performClick()
        assertTrue(driver.runUntil { driver.top<SettingActivityNew>() != null })
        driver.top<SettingActivityNew>()!!.findViewById<View>(R.id.ll_feedback).performClick()
        assertTrue(driver.runUntil { driver.top<FeedbackActivity>() != null })
        return driver.top()!!
    }

    /** The feedback types the server lists, once they show. */
    private fun types(feedback: FeedbackActivity): List<TextView> {
        val list = feedback.findViewById<RecyclerView>(R.id.rv_type)
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the wait holds until the last type's row exists and the map below can't hit null.
        assertTrue(driver.runUntil { list.adapter!!.itemCount > 0 && list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) != null })
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById(R.id.tv_type) }
    }

    private fun write(feedback: FeedbackActivity, text: String, contact: String) {
        feedback.findViewById<EditText>(R.id.et_feedback_content).setText(text)
        feedback.findViewById<EditText>(R.id.ed_feedback_contact).setText(contact)
    }

    private fun submit(feedback: FeedbackActivity) = feedback.findViewById<View>(R.id.btn_feedback_commit).performClick()

    @Test
    fun feedbackWithATypeTextAndContactIsSent() {
        val feedback = openFeedback()
        val types = types(feedback)
        assertEquals(listOf("Crash", "Template", "Other"), types.map { it.text.toString() })
        types[2].performClick()
        // The rows are read again after the tap, so the check sees the holder the list shows now.
        assertTrue(types(feedback)[2].isSelected)
        write(feedback, "The export stops", "13800000002")
        // The counter shows the text's length: "The export stops" has 16 characters.
        assertEquals("16", feedback.findViewById<TextView>(R.id.tv_feedback_textcount).text.toString())

        submit(feedback)
        assertTrue(driver.runUntil { feedback.isFinishing })
    }

    @Test
    fun feedbackIsRefusedWithoutTypeTextOrContactAndStaysWhenTheServerIsDown() {
        val feedback = openFeedback()
        val types = types(feedback)
        write(feedback, "The export stops", "13800000002")
        submit(feedback)
        // No type is selected yet, so the filled-in form is refused and the screen stays open for
        // the whole 1.5 s.
        assertFalse(driver.runUntil(1500) { feedback.isFinishing })

        types[0].performClick()
        write(feedback, "", "13800000002")
        submit(feedback)
        assertFalse(driver.runUntil(1500) { feedback.isFinishing })
        write(feedback, "The export stops", "")
        submit(feedback)
        assertFalse(driver.runUntil(1500) { feedback.isFinishing })

        // Every field is now valid, so staying open here can only come from the unreachable
        // server.
        offline {
            write(feedback, "The export stops", "13800000002")
            submit(feedback)
            assertFalse(driver.runUntil(3000) { feedback.isFinishing })
        }
    }
}
