/*
 * Launches the app's launcher activity through AppDriver and drives the main looper for a
 * configurable number of seconds. It then prints which activity is on top and, when screenshot is
 * set, draws that activity's window into a PNG file.
 */
package com.quaronia.finevideo

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (mvn -B -Pstart verify): the launcher activity through the real Application, the main looper
 * driven for start.seconds, each activity and fragment printed as it opens. StartProgramNative adds a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
open class StartProgram {
    open val screenshot = false

    @Test
    fun start() {
        if (!System.getProperty("start.log").isNullOrEmpty()) org.robolectric.shadows.ShadowLog.stream = System.out
        val driver = AppDriver(log = true)
        println("[start] application " + driver.app.javaClass.name)
        // A crash inside the app is caught so the report below still prints, showing only the
        // first stack frame from the app's own packages.
        try {
            driver.launch()
            // start.seconds defaults to 20, so runUntil gets 20000 milliseconds; with no done
            // condition given it returns only at that deadline.
            driver.runUntil(1000L * (System.getProperty("start.seconds") ?: "20").toLong())
        } catch (e: Throwable) {
            println("[start] the app stopped: $e")
            e.stackTrace.firstOrNull { it.className.startsWith("com.quaronia") || it.className.startsWith("unnamed") }
                ?.let { println("[start]     at $it") }
        }
        val top = driver.activities.lastOrNull()
        println("[start] on screen: " + (top?.javaClass?.name ?: "nothing"))
        if (screenshot && top != null) {
            val root = top.window.decorView
            // coerceAtLeast(1) keeps createBitmap from getting a zero width or height when the
            // decor view was never laid out.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png")
            out.parentFile!!.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[start] screen saved to " + out.absolutePath)
        }
    }
}
