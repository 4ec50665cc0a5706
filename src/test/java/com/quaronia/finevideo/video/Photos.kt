package com.quaronia.finevideo.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

object Photos {
    /** A small PNG photo (a face-sized block on a plain ground) in the app's files. */
    fun add(name: String, rgb: Int): File {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, if (x in 16..47 && y in 12..51) rgb xor 0x404040 else rgb)
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name)
        ImageIO.write(image, "png", file)
        return file
    }

    /** Lays out [list] on a phone-sized screen so that its rows exist. */
    fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }
}
