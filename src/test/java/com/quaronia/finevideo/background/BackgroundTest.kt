package com.quaronia.finevideo.background

import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.msp.push.mode.DataMessage
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mine.offline
import com.quaronia.finevideo.module.notification.NiceForegroundService
import com.quaronia.finevideo.module.splashad.SplashAdActivity
import com.quaronia.finevideo.service.OPPOPushMessageService
import com.quaronia.finevideo.service.impl.VivoPushServiceImpl
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.AdController
import unnamed.SpecialEffectNotifier
import unnamed.StringDecoder

/** The background parts: the pinned banner notification's service, the vendor push entries, the hot-start splash ad. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BackgroundTest {
    private val driver = AppDriver()

    @After
    fun tearDown() {
        driver.close()
        AdController.failForTests = false
    }

    /** The banner list loads as the splash asks for it; the started service, if any. */
    private fun loadBanners(): Intent? {
        SpecialEffectNotifier.preloadBanners()
        driver.runUntil(3000) { shadowOf(driver.app).peekNextStartedService() != null }
        return shadowOf(driver.app).nextStartedService
    }

    /**
     * Its onCreate then asks for the notification manager by a hidden (empty) name and stops: the test goes as far as
     * the notification's four banners and receive button, each leading into the main screen.
     */
    @Test
    fun fourLoadedBannersStartThePinnedNotificationServiceWhoseTapsLeadIntoTheApp() {
        val started = loadBanners()!!
        assertEquals(NiceForegroundService::class.java.name, started.component!!.className)
        assertEquals(4, SpecialEffectNotifier.banners.size)

        val service = Robolectric.buildService(NiceForegroundService::class.java, started).get()
        val first = service.nextRequestCode
        assertNotNull(service.buildRemoteViews())
        assertEquals(first + 5, service.nextRequestCode)
        for (code in first until first + 5) {
            val intent = Intent(service, MainActivity::class.java).setAction(StringDecoder.decode("", ""))
            val tap = PendingIntent.getActivity(service, code, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
            assertEquals(MainActivity::class.java.name, shadowOf(tap).savedIntent.component!!.className)
        }
    }

    @Test
    fun noPinnedNotificationWithoutTheBannerList() {
        offline { assertNull(loadBanners()) }
    }

    @Test
    fun vendorPushEntriesAreRegisteredAndLogWhatArrives() {
        val pm = driver.app.packageManager
        assertNotNull(pm.resolveService(Intent(driver.app, OPPOPushMessageService::class.java), 0))
        assertEquals(1, pm.queryBroadcastReceivers(Intent(driver.app, VivoPushServiceImpl::class.java), 0).size)

        Robolectric.buildService(OPPOPushMessageService::class.java).create().get().processMessage(driver.app, DataMessage())
        val vivo = VivoPushServiceImpl()
        vivo.initPush(driver.app)
        vivo.onNotificationMessageClicked(driver.app, null)
        val logged = ShadowLog.getLogs().filter { it.type == Log.INFO || it.type == Log.DEBUG }.map { it.msg }
        assertTrue(logged.any { it.startsWith("-- Oppo") })
        assertTrue(logged.any { it.contains("onNotificationMessageClicked") })
    }

    /** The hot start opens the splash ad by its route from the running app; the ad shows in its frame, then it closes. */
    @Test
    fun hotStartSplashAdShowsTheAdAndClosesAfterItOrWhenTheAdFails() {
        /** Opens the splash ad page and runs it until it closes; returns the ads its frame showed. */
        fun openSplashAd(): List<View> {
            val host = driver.start(Intent(driver.app, FragmentActivity::class.java))
            ARouter.getInstance().build("/app/AppSplashAdActivity").navigation(host)
            val page = driver.start(driver.take(host).intent) as SplashAdActivity
            val ads = mutableListOf<View>()
            page.findViewById<FrameLayout>(R.id.fl_start_ad_container).setOnHierarchyChangeListener(
                object : ViewGroup.OnHierarchyChangeListener {
                    override fun onChildViewAdded(parent: View, child: View) { ads += child }
                    override fun onChildViewRemoved(parent: View, child: View) {}
                })
            assertTrue(driver.runUntil { page.isFinishing })
            return ads
        }
        assertEquals(1, openSplashAd().size)

        AdController.failForTests = true
        assertEquals(0, openSplashAd().size)
    }
}
