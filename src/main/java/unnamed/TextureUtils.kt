/*
 * Helpers for OpenGL ES on Android: direct native-order buffers for vertex data, textures built
 * from drawables, bitmaps or external sources, shader programs built from asset text, and
 * framebuffer pixels read back into bitmaps. Every GL call acts on the context current on the
 * calling thread, so these methods must run on the GL thread. The texture loaders share one
 * pattern: generate an ID, bind it, set filters, upload, and delete the ID if decoding fails.
 * createProgram reads both shader assets through readAssetAsString, compiles each through
 * compileShader and links them, reporting failures through logDebug.
 */
package unnamed

import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES20.*
import android.opengl.GLES30
import android.opengl.GLES30.GL_NONE
import android.opengl.GLUtils
import android.util.Log
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10
import kotlin.jvm.JvmOverloads

class TextureUtils {
    companion object {
        /**
         * Allocates 4 bytes per int in a direct buffer in native byte order so GL can read it from
         * native memory; position is reset to 0 after put so a GL call starts at the first
         * element.
         */
        fun createIntBuffer(pos: IntArray): IntBuffer {
            val bb = ByteBuffer.allocateDirect(pos.size * 4)
            bb.order(ByteOrder.nativeOrder())

            val buffer = bb.asIntBuffer()
            buffer.put(pos)
            buffer.position(0)
            return buffer
        }

        /**
         * Reads a region and flips it vertically, because GL rows start at the bottom while Bitmap
         * rows start at the top, and swaps red and blue into Bitmap's channel order.
         */
        fun captureScreen(x: Int, y: Int, width: Int, height: Int, gl: GL10): Bitmap {
            val heightA = y + height
            val bitmapBuffer = IntArray(width * heightA)
            val bitmapSource = IntArray(width * height)
            val intBuffer = IntBuffer.wrap(bitmapBuffer)
            intBuffer.position(0)

            // The read starts at row 0, not y, so the buffer holds y + height rows and offset1
            // starts at y * width to skip the rows below the region.
            gl.glReadPixels(x, 0, width, heightA, GL_RGBA, GL_UNSIGNED_BYTE, intBuffer)
            var offset1 = y * width
            for (i in 0..<height) {
                // Row i counted from the bottom goes to bitmap row height - 1 - i; with height 3,
                // row 0 lands in row 2.
                var offset2 = (height - i - 1) * width
                for (j in 0..<width) {
                    val texturePixel = bitmapBuffer[offset1 + j]
                    // On a little-endian device the RGBA bytes read as the int 0xAABBGGRR;
                    // swapping bits 0-7 with 16-23 yields Bitmap's 0xAARRGGBB. Example: 0xFF0000FF
                    // gives blue 0x00, red 0xFF0000, and masked with 0xFF00FF00 the result is
                    // 0xFFFF0000.
                    val blue = (texturePixel shr 16) and 0xff
                    val red = (texturePixel shl 16) and 0x00ff0000
                    val pixel = (texturePixel and -0xff0100) or red or blue
                    bitmapSource[offset2++] = pixel
                }
                offset1 += width
            }

            val bitmap = Bitmap.createBitmap(bitmapSource, width, height, Bitmap.Config.ARGB_8888)
            return bitmap
        }

        /**
         * Creates a texture for target type on unit texTureUnit with nearest minification, linear
         * magnification and edge clamping, uploads the drawable only when the target is
         * GL_TEXTURE_2D, and points the sampler uniform HandleTexTure at that unit. Returns the
         * texture ID, or 0 if decoding fails; other targets are left bound with no image.
         */
        fun loadTextureToUniform(
            resources: Resources,
            drawableId: Int,
            HandleTexTure: Int,
            texTureUnit: Int,
            type: Int
        ): Int {
            val textures = IntArray(1)
            glGenTextures(1, textures, 0)
            if (textures[0] == 0) {
                Log.w("".decrypt(""), "".decrypt(""))
            }

            // GL_TEXTURE0 + n selects unit n, while glUniform1i at the end must receive the plain
            // index n, not the enum.
            val textureUnit = GLES30.GL_TEXTURE0 + texTureUnit
            glActiveTexture(textureUnit)
            glBindTexture(type, textures[0])

            glTexParameteri(type, GL_TEXTURE_MIN_FILTER, GL_NEAREST)
            glTexParameteri(type, GL_TEXTURE_MAG_FILTER, GL_LINEAR)

            glTexParameteri(type, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
            glTexParameteri(type, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)

            if (type == GL_TEXTURE_2D) {
                val options = BitmapFactory.Options()
                // Keeps the drawable at its stored pixel size instead of scaling it to the screen
                // density.
                options.inScaled = false
                val bitmap = BitmapFactory.decodeResource(resources, drawableId, options)
                if (bitmap == null) {
                    Log.w("".decrypt(""), "".decrypt(""))
                    glDeleteTextures(1, textures, 0)
                    return 0
                }
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0)
                // texImage2D has already copied the pixels into GL, so the bitmap can be freed
                // here.
                bitmap.recycle()
            }
            // glUniform1i sets the uniform on the program currently in use, so the caller must
            // have called glUseProgram first.
            GLES30.glUniform1i(HandleTexTure, texTureUnit)

            return textures[0]
        }

        /**
         * Loads a drawable into a new 2D texture with a full mipmap chain for trilinear
         * minification; returns 0 if no ID was made or the resource did not decode, and leaves
         * GL_TEXTURE_2D unbound on success.
         */
        fun loadMipmapTexture(resources: Resources, drawableId: Int): Int {
            // 生成纹理ID。
            val textures = IntArray(1)
            GLES30.glGenTextures(1, textures, 0)
            if (textures[0] == 0) {
                return 0
            }

            val options = BitmapFactory.Options()
            options.inScaled = false // 不缩放位图

            val bitmap = BitmapFactory.decodeResource(resources, drawableId, options)
            if (bitmap == null) {
                GLES30.glDeleteTextures(1, textures, 0)
                return 0
            }

            // Decoding happens before binding, so the failure path above only has to delete the
            // unused ID.
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0])
            // 设置纹理参数，使用三线性插值和线性放大
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR_MIPMAP_LINEAR
            )
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR
            )

            // 加载位图到纹理中
            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

            // Mipmaps are built from the level-0 image already in GL, so the bitmap is no longer
            // needed.
            bitmap.recycle()

            // 生成所有级别的Mipmap level
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)

            // 解绑定
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

            return textures[0]
        }

        /**
         * Reads the whole asset in 1024-byte chunks and returns null on any exception, including a
         * missing asset; on success the text goes through a regex replacement that inserts
         * newlines.
         */
        fun readAssetAsString(mRes: Resources, shaderName: String): String? {
            val text = StringBuilder()
            try {
                val assetManager: AssetManager = mRes.assets
                val istr: InputStream = assetManager.open(shaderName)
                var bytesRead: Int
                val buf = ByteArray(1024)
                bytesRead = istr.read(buf)
                while (-1 != bytesRead) {
                    text.append(String(buf, 0, bytesRead))
                    bytesRead = istr.read(buf)
                }
            } catch (e: Exception) {
                return null
            }
            val string = text.toString()
            return string.replace("".decrypt("").toRegex(), "\n")
        }

        /**
         * Follows the same steps and returns the same values as loadMipmapTexture.
         */
        fun loadMipmapTextureChecked(resources: Resources, drawableId: Int, success: Boolean): Int {
            // 生成纹理ID。
            val textures = IntArray(1)
            GLES30.glGenTextures(1, textures, 0)
            if (textures[0] == 0) {
                return 0
            }

            val options = BitmapFactory.Options()
            options.inScaled = false // 不缩放位图

            val bitmap = BitmapFactory.decodeResource(resources, drawableId, options)
            if (bitmap == null) {
                // 加载失败，清理削除纹理
                GLES30.glDeleteTextures(1, textures, 0)
                return 0
            }

            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0])
            // 设置纹理参数，使用三线性插值和线性放大
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR_MIPMAP_LINEAR
            )
            GLES30.glTexParameteri(
                GLES30.GL_TEXTURE_2D,
                GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR
            )

            GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

            bitmap.recycle()

            // Must follow texImage2D because the levels are derived from level 0; without them the
            // LINEAR_MIPMAP_LINEAR filter makes the texture incomplete and it samples as black.
            GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)

            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)

            return textures[0]
        }

        /**
         * Makes an external-OES texture with linear filtering and leaves it bound; external
         * textures get their image from outside GL, so only filters are set, and 0 means no ID was
         * made.
         */
        fun createOesTexture(): Int {
            val textures = IntArray(1)
            GLES30.glGenTextures(1, textures, 0)
            if (textures[0] == 0) {
                return 0
            }
            GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])
            GLES30.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MIN_FILTER,
                GLES30.GL_LINEAR
            )
            GLES30.glTexParameteri(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES30.GL_TEXTURE_MAG_FILTER,
                GLES30.GL_LINEAR
            )
            return textures[0]
        }

        /**
         * Reads mWidth by mHeight pixels from the framebuffer origin and flips the rows; no
         * channel swap is done because copyPixelsFromBuffer copies the pixel bytes unchanged into
         * the ARGB_8888 bitmap.
         */
        fun readBitmapFromGl(mWidth: Int, mHeight: Int, eglContext: GL10): Bitmap {
            val bmp: Bitmap
            val buf = IntArray(mWidth * mHeight)
            val Buf = IntBuffer.allocate(mWidth * mHeight)
            eglContext.glReadPixels(0, 0, mWidth, mHeight, GL_RGBA, GL_UNSIGNED_BYTE, Buf)
            val s = Buf.array()
            for (i in 0..<mHeight) {
                // Source row i from the bottom becomes row mHeight - 1 - i; with height 4, row 0
                // goes to row 3.
                System.arraycopy(s, i * mWidth, buf, (mHeight - i - 1) * mWidth, mWidth)
            }
            bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)
            bmp.copyPixelsFromBuffer(IntBuffer.wrap(buf))
            return bmp
        }

        /**
         * Like createOesTexture but with nearest minification and edge clamping, the target
         * unbound before returning, and the ID returned without a check for 0.
         */
        fun createExternalTexture(): Int {
            val textureHandle = IntArray(1)
            GLES20.glGenTextures(1, textureHandle, 0)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureHandle[0])
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glTexParameterf(
                GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL_NONE)
            return textureHandle[0]
        }

        /**
         * Same layout as createIntBuffer for float data: 4 bytes per float, native order, position
         * reset to 0.
         */
        fun createFloatBuffer(pos: FloatArray): FloatBuffer {
            val bb = ByteBuffer.allocateDirect(pos.size * 4)
            bb.order(ByteOrder.nativeOrder())
            val buffer = bb.asFloatBuffer()
            buffer.put(pos)
            buffer.position(0)
            return buffer
        }

        /**
         * Returns a linked program ID, or 0 when either asset cannot be read, a shader fails to
         * compile, or linking fails.
         */
        fun createProgram(vertexAssetName: String, fragmentAssetName: String, mRes: Resources): Int {
            val vertexShader: Int
            val fragmentShader: Int
            var program = glCreateProgram()

            val vertexSource = readAssetAsString(mRes, vertexAssetName)
            if (vertexSource != null) {
                val fragmentSource = readAssetAsString(mRes, fragmentAssetName)
                if (fragmentSource != null) {
                    vertexShader = compileShader(GL_VERTEX_SHADER, vertexSource)
                    if (vertexShader == 0) {
                        return 0
                    }

                    fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentSource)
                    if (fragmentShader == 0) {
                        return 0
                    }

                    // If glCreateProgram gave 0, no shaders are attached and that 0 is returned.
                    if ((program != 0)) {
                        glAttachShader(program, vertexShader)
                        glAttachShader(program, fragmentShader)

                        glLinkProgram(program)

                        val linkStatus = IntArray(1)
                        glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0)
                        // The program is deleted on link failure and the info log sent to
                        // logDebug, so callers only need to test for 0.
                        if ((linkStatus[0] != GL_TRUE)) {
                            logDebug(1, "".decrypt("") + glGetProgramInfoLog(program))
                            glDeleteProgram(program)
                            program = 0
                        }
                    }
                } else return 0
            } else return 0
            return program
        }

        /**
         * 编译着色器
         *
         * @return 着色器ID，编译失败时为0
         */
        fun compileShader(shaderType: Int, shaderSource: String): Int {
            // A 0 from glCreateShader skips compilation and is returned as is.
            var shader = glCreateShader(shaderType)
            if (shader != 0) {
                glShaderSource(shader, shaderSource)

                glCompileShader(shader)

                val compiled = IntArray(1)
                glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0)
                // The shader type and compile log are logged and the shader deleted, so 0 is the
                // only failure signal to callers.
                if (compiled[0] == GL_FALSE) {
                    logDebug(1, "".decrypt("") + shaderType)
                    logDebug(1, "".decrypt("") + glGetShaderInfoLog(shader))
                    glDeleteShader(shader)
                    shader = 0
                }
            }
            return shader
        }

        /**
         * Logs at error level only when ChannelConfig.isTestModeEnabled() is true and uniqueId is
         * non-zero, so passing 0 silences a call.
         */
        fun logDebug(uniqueId: Int, message: Any) {
            if (ChannelConfig.isTestModeEnabled() && uniqueId != 0) {
                Log.e("".decrypt(""), "".decrypt("") + uniqueId + "".decrypt("") + message)
            }
        }

        /**
         * 把Bitmap内容填充到Texture中
         *
         * @param img            图片数据
         * @param usedTexId      已经存在的Texture ID
         * @param recycle        图片数据是否要回收
         * @return 内部生成或使用的Texture ID
         */
        @JvmOverloads
        fun uploadBitmapToTexture(
            img: Bitmap,
            usedTexId: Int,
            recycle: Boolean = true
        ): Int {
            val texId = IntArray(1)
            // The no-texture sentinel is -1, not 0, so a caller without a texture must pass
            // getNoTextureId(); any other value, including 0, is taken as an existing texture.
            if (usedTexId == getNoTextureId()) {
                glGenTextures(1, texId, 0)
                glBindTexture(GL_TEXTURE_2D, texId[0])
                glTexParameterf(
                    GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat()
                )
                // 线性过滤
                glTexParameterf(
                    GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR.toFloat()
                )

                glTexParameterf(
                    GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE.toFloat()
                )
                // 截取纹理
                glTexParameterf(
                    GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE.toFloat()
                )

                // Binding Texture to Bitmap
                GLUtils.texImage2D(GL_TEXTURE_2D, 0, img, 0)
            } else {
                glBindTexture(GL_TEXTURE_2D, usedTexId)
                // texSubImage2D overwrites pixels from offset 0,0 without reallocating storage, so
                // the bitmap must fit within the size the texture was first given.
                GLUtils.texSubImage2D(
                    GL_TEXTURE_2D,
                    0,
                    0,
                    0,
                    img
                )
                texId[0] = usedTexId
            }
            // Recycle
            if (recycle) {
                // Recycling is the default; a caller that still needs the bitmap must pass recycle
                // = false.
                img.recycle()
            }

            return texId[0]
        }

        fun getNoTextureId(): Int {
            return noTexture
        }

        /**
         * Takes the default recycle = true, so the bitmap is always recycled after upload.
         */
        fun uploadBitmap(bitmap: Bitmap, textureId: Int): Int {
            return uploadBitmapToTexture(bitmap, textureId)
        }

        @JvmField
        val EMPTY: String = "".decrypt("")
        /**
         * Sentinel that uploadBitmapToTexture compares usedTexId against to decide between
         * creating and updating a texture.
         */
        private val noTexture: Int = -1
    }
}
