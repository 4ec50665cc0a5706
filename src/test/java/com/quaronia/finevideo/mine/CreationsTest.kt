package com.quaronia.finevideo.mine

import android.view.View
import android.widget.TextView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.FullPlayActivity
import com.quaronia.finevideo.ui.activity.HistoryCreationActivity
import com.quaronia.finevideo.ui.activity.SimpleActivity
import com.quaronia.finevideo.ui.fragment.CantFindCreationFragment
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.Strings
import unnamed.xh4

/**
 * The creations kept on the server (HistoryCreationActivity, which nothing starts), its full-screen player and the
 * "can't find my creation" help page. The list's answers all land in the first branch of onResult, whose tags are
 * hidden strings, so the player is started by its own Intent, built as the list's cover tap builds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CreationsTest {
    private val driver = AppDriver().apply { guestLogin() }

    @After
    fun closeWindows() = driver.close()

    private fun openPlayer() = driver.open(FullPlayActivity::class.java) {
        putExtra(Strings.decrypt("", ""), "v1")
        putExtra(Strings.decrypt("", ""), driver.app.cacheDir.absolutePath + "/cover.png")
        putExtra(Strings.decrypt("", ""), "w1")
    }

    @Test
    fun creationsScreenItsFullScreenPlayerAndTheHelpPageOpen() {
        val creations = driver.open(HistoryCreationActivity::class.java)
        assertEquals(creations.getString(R.string.title_my_history), creations.findViewById<TextView>(R.id.tv_title).text.toString())

        val player = openPlayer().findViewById<DesPlayView>(R.id.video_view)
        assertEquals(DesPlayView.ScreenMode.Full, player.mCurrentScreenMode)
        assertTrue(driver.runUntil { player.mBottomProgress.progress == player.mBottomProgress.max })

        val help = driver.open(SimpleActivity::class.java) { putExtra(xh4.FF47("", ""), xh4.FF47("", "")) }
        assertTrue(driver.runUntil { help.supportFragmentManager.findFragmentById(R.id.fl_simple) is CantFindCreationFragment })
    }

    @Test
    fun fullScreenPlayerPlaysNothingWhenTheServerIsOutOfReach() {
        offline {
            val screen = openPlayer()
            val player = screen.findViewById<DesPlayView>(R.id.video_view)
            assertFalse(driver.runUntil(3000) { player.mBottomProgress.progress > 0 })
            assertFalse(screen.isFinishing)
            assertEquals(View.VISIBLE, player.visibility)
        }
    }
}
