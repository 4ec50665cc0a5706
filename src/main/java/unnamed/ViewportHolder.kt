/*
 * Tracks a width and height, taking them from the current GL viewport when unset and calling
 * onSizeChanged only on an actual change.
 */
package unnamed

import android.opengl.GLES20

abstract class ViewportHolder {
    val mViewport = IntArray(4)

    var width: Int = -1
    var height: Int = -1

    fun updateViewport() {
        // GL is queried only while either size is -1.
        if (height == -1 || width == -1) {
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewport, 0)
            setSize(mViewport[2], mViewport[3])
        }
    }

    fun setSize(width: Int, height: Int) {
        if (width != this.width || height != this.height) {
            this.width = width
            this.height = height
            onSizeChanged()
        }
    }

    open fun onSizeChanged() {}
}
