/*
 * Static OpenGL ES 2.0 helpers kept in one companion object. They compile shaders and link them
 * into programs from asset text, upload bitmaps and resource images into 2D textures (optionally
 * mipmapped), create external OES textures, read framebuffer pixels back into Bitmaps, and wrap
 * arrays in direct buffers. createProgram reads both sources through readAssetText, compiles each
 * with compileShader and then links them. Failures in these steps come back as 0 and are logged
 * through logDebug. Every GL call acts on the context current on the calling thread, so these
 * helpers must run on a thread that has one.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.IntBuffer
import javax.microedition.khronos.opengles.GL10

class GlTextureUtils {
    companion object TextureLoader {
        @JvmField
        val TAG: String = xh4.FF47("", "")

        /**
         * Sentinel passed to uploadBitmap as usedTexId to request a new texture instead of
         * updating an existing one.
         */
        private val NO_TEXTURE_ID: Int = -1

        val noTexture: Int
            get() = NO_TEXTURE_ID

        /**
         *
         * 得到着色器对象的编号
         * 这个函数的主要作用是：根据指定的类型，创建相应的OpenGL ES 2.0着色器对象，并将源码加载到着色器中，
         * 最后对着色器进行编译，最终返回着色器编号。
         *
         * @param shaderType ：着色器类型，值为GLES20.GL_VERTEX_SHADER(GLES20.GL_FRAGMENT_SHADER)
         * @param source：GLSL语言编写的脚本
         * @return 着色器编号，编译失败时为0
         */
        fun compileShader(shaderType: Int, source: String): Int {
            // 创建一个指定类型的着色器，并返回一个用来标识这个着色器的标识号(句柄)
            var shaderHandle = GLES20.glCreateShader(shaderType)

            // glCreateShader returns 0 when it fails, and that 0 is passed straight back, so
            // callers only test for 0.
            if (shaderHandle != 0) {
                // 把脚本加入刚创建的着色器内部
                GLES20.glShaderSource(shaderHandle, source)
                //编译着色器
                GLES20.glCompileShader(shaderHandle)

                // 查看编译的最后结果
                val compileStatus = IntArray(1)
                // GL writes the compile result into compileStatus[0], where 0 (GL_FALSE) means
                // compilation failed.
                GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0)

                // 如果编译失败，删除着色器
                if (compileStatus[0] == 0) {
                    logDebug(1, xh4.FF47("", "") + shaderType)
                    // The info log is read before glDeleteShader because the handle is no longer
                    // valid after deletion.
                    logDebug(1, xh4.FF47("", "") + GLES20.glGetShaderInfoLog(shaderHandle))

                    // Deleting the failed shader and returning 0 stops createProgram before it
                    // attaches the shader.
                    GLES20.glDeleteShader(shaderHandle)
                    shaderHandle = 0
                }
            }
            return shaderHandle
        }

        /**
         *
         * @return a Bitmap created from the glReadPixels call
         */
        fun captureFrame(x: Int, y: Int, w: Int, h: Int, gl: GL10): Bitmap {
            // The read starts at column x but row 0 and is y+h rows tall, so the rows below y are
            // read too and skipped later. For example, x=10, y=20, w=100, h=50 reads a 100×70
            // block from (10,0).
            val startX = x
            val startY = 0
            val width = w
            val height = y + h
            val postedBuffer: IntBuffer
            // Sized for the whole width × (y+h) block that glReadPixels fills.
            val buffer = IntArray(w * height)
            // 从左下角(x, 0)开始，读取宽width、高height的矩形内的像素值。
            postedBuffer = IntBuffer.wrap(buffer)
            postedBuffer.position(0)
            gl.glReadPixels(startX, startY, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, postedBuffer)
            // 提取出矩形内的像素值
            val pixelBuffer = IntArray(w * h)
            var k = 0
            for (i in 0..h - 1) {
                for (j in 0..w - 1) {
                    // 取得缓存中的像素值
                    val colorValue = buffer[(y + i) * width + j].toInt()
                    var r: Int
                    val g: Int
                    val b: Int
                    val a: Int
                    val result: Int
                    // Swaps the lowest and third bytes of the int and keeps the other two in
                    // place. For example, 0xFF332211 gives r=0x00110000, b=0x33 and g=0xFF002200,
                    // so result=0xFF112233.
                    r = colorValue shl 16 and 0x00FF0000             // 取得colorValue中的r，左移16位，再取与
                    b = colorValue shr 16 and 0x000000FF             // 取得colorValue中的b，右移16位，再取与
                    g = colorValue and 0xFF00FF00.toInt()           // 保留colorValue中的a和g
                    result = r or b or g
                    // GL rows run bottom-up and Bitmap rows top-down, so row i (k equals i) goes
                    // to row h-1-i. The lowest row read ends up as the Bitmap's last row.
                    pixelBuffer[(h - k - 1) * w + j] = result
                }
                ++k
            }
            return Bitmap.createBitmap(pixelBuffer, w, h, Bitmap.Config.ARGB_8888)
        }

        /**
         *
         * Upload a Bitmap to local opengl memory
         *
         * @param img
         * @param usedTexId 已有的纹理ID，为[noTexture]时新建纹理
         * @param recycle 上传后是否回收img
         * @return 纹理ID
         */
        @JvmOverloads
        fun uploadBitmap(img: Bitmap, usedTexId: Int,  recycle: Boolean = true): Int {
            // 首先创建内存区组为一个纹理id
            val textures = IntArray(1)

            // A new texture name is generated only for the sentinel. Any other value is treated as
            // an existing texture to overwrite.
            if (usedTexId == noTexture) {

                // 2.2.1 首先创建内存区组为一个纹理ID
                GLES20.glGenTextures(1, textures, 0)

                // 2.2.2 绑定纹理ID
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])

                // 2.2.3 设置过滤方式为线性采样，wrap方式为边缘截取。
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())

                // 2.2.4 将bitmap与上述获得的纹理ID绑钉
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0)
            } else {
                // texSubImage2D replaces pixels at offset (0,0) without reallocating storage, so
                // the bitmap must fit inside the size the texture already has. Filter and wrap
                // settings are left as they were.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId)
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img)
                textures[0] = usedTexId
            }
            // With the default recycle=true, the caller's bitmap is freed here and must not be
            // used afterwards. Pass false to keep it.
            if (recycle){
                img.recycle()
            }

            // Returns the new or reused name, with the texture still bound to GL_TEXTURE_2D.
            return textures[0]
        }

        /**
         * Decodes the resource at its stored pixel size, uploads it into a new 2D texture with
         * generated mipmaps, and returns the texture name. It returns 0 when no name was generated
         * or the resource could not be decoded.
         */
        fun loadMipmapTexture(resources: Resources, resourceId: Int): Int {
            val textureIds = IntArray(1)

            //生成纹理id
            GLES20.glGenTextures(1, textureIds, 0)
            // GL_FALSE is 0, so this tests whether glGenTextures produced a usable name.
            if (textureIds[0] == GLES20.GL_FALSE) {
                return GLES20.GL_FALSE
            }

            val options = BitmapFactory.Options()
            // 不按屏幕密度缩放
            options.inScaled = false
            val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, resourceId, options)
            if (bitmap == null) {
                // Frees the generated name so a decode failure leaves no texture behind.
                GLES20.glDeleteTextures(1, textureIds, 0)
                return GLES20.GL_FALSE
            }
            // 绑定生成的纹理ID
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0])

            // LINEAR_MIPMAP_LINEAR samples between mip levels, and the texture is incomplete until
            // the glGenerateMipmap call below creates them.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR_MIPMAP_LINEAR)

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_LINEAR)

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

            // Recycling here is possible because texImage2D has already copied the pixels into GL.
            // The mipmaps are built from that GL copy.
            bitmap.recycle()
            // 生成MIP贴图
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

            // 取消绑定纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_FALSE)

            // The texture is unbound at this point, so a caller must bind it before use.
            return textureIds[0]
        }

        /**
         * 与[loadMipmapTexture]相同，参数i未被使用
         */
        fun loadMipmapTextureAlt(resources: Resources, resourceId: Int, i: Boolean): Int {
            // Follows loadMipmapTexture step for step, with the same 0 returns on failure, so a
            // change to one belongs in the other.
            val textureIds = IntArray(1)

            //生成纹理id
            GLES20.glGenTextures(1, textureIds, 0)
            if (textureIds[0] == GLES20.GL_FALSE) {
                return GLES20.GL_FALSE
            }

            val options = BitmapFactory.Options()
            // 不按屏幕密度缩放
            options.inScaled = false
            val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, resourceId, options)
            if (bitmap == null) {
                GLES20.glDeleteTextures(1, textureIds, 0)
                return GLES20.GL_FALSE
            }
            // 绑定生成的纹理ID
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0])

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_LINEAR_MIPMAP_LINEAR)

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_LINEAR)

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)

            bitmap.recycle()
            // 生成MIP贴图
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)

            // 取消绑定纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_FALSE)

            return textureIds[0]
        }

        /**
         *
         * Creates a new external OES texture
         *
         * @return 纹理ID，失败时为0
         */
        fun createExternalTexture(): Int {
            val textures = IntArray(1)

            GLES20.glGenTextures(1, textures, 0)

            if (textures[0] == GLES20.GL_FALSE) {
                return GLES20.GL_FALSE
            }

            // External textures bind to GL_TEXTURE_EXTERNAL_OES, not GL_TEXTURE_2D, and shaders
            // must sample them through that target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0])

            // Only the two filters are set, and the texture is still bound when the method
            // returns.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)

            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)

            return textures[0]
        }

        fun toFloatBuffer(pos: FloatArray): FloatBuffer {
            // Four bytes per float. The buffer is direct and uses native byte order, which is the
            // form that GLES20 pointer calls such as glVertexAttribPointer read.
            val byteBuffer = ByteBuffer.allocateDirect(4 * pos.size)
            byteBuffer.order(ByteOrder.nativeOrder())
            val floatBuffer = byteBuffer.asFloatBuffer()
            floatBuffer.put(pos)
            // put leaves the position at the end, so it is reset to 0 for readers to start at the
            // first element.
            floatBuffer.position(0)
            return floatBuffer
        }

        fun toIntBuffer(pos: IntArray): IntBuffer {
            // Same layout as toFloatBuffer, four bytes per int, with the position reset to 0 after
            // filling.
            val byteBuffer = ByteBuffer.allocateDirect(4 * pos.size)
            byteBuffer.order(ByteOrder.nativeOrder())
            val intBuffer = byteBuffer.asIntBuffer()
            intBuffer.put(pos)
            intBuffer.position(0)
            return intBuffer
        }

        fun captureSurface(mWidth: Int, mHeight: Int, eglContext: GL10): Bitmap {
            val size = mWidth * mHeight
            val awtPixels = IntArray(size)
            val pixelBuffer: IntBuffer
            // A heap buffer is used so that array() below can return its backing array directly.
            pixelBuffer = IntBuffer.allocate(size)

            // Reads the whole mWidth × mHeight surface starting from the bottom-left corner (0,0).
            eglContext.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer)
            val pixels = pixelBuffer.array()

            for (i in 0..mHeight - 1)
                // Flips rows from GL's bottom-up order. For example, with mHeight=4, row 0 is
                // copied to row 3 and row 3 to row 0.
                System.arraycopy(pixels, i * mWidth, awtPixels, (mHeight - i - 1) * mWidth, mWidth)

            var bm: Bitmap
            bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)
            // Copies the ints' bytes as they are, with none of the byte swapping that captureFrame
            // applies.
            bm.copyPixelsFromBuffer(IntBuffer.wrap(awtPixels))
            return bm

        }

        /**
         * 创建一个opengl es 程序，
         */
        fun createProgram(vertexSource: String, fragmentSource: String, resources: Resources): Int {
            // The program is created before the sources are read. Any later failure returns 0
            // without touching this handle.
            var programHandle = GLES20.glCreateProgram()

            // 读取失败时返回 0，与编译失败相同
            val vertexCode = readAssetText(resources, vertexSource) ?: return 0
            val fragmentCode = TextureLoader.readAssetText(resources, fragmentSource) ?: return 0

            val vertexShaderHandle = TextureLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexCode)

            // Returns 0 if the vertex shader failed, without compiling the fragment shader.
            if (vertexShaderHandle == 0) {
                return 0
            }

            val fragmentShaderHandle = TextureLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode)

            if (fragmentShaderHandle == 0) {
                return 0
            }

            // If glCreateProgram returned 0, that 0 is returned after the shaders have been
            // compiled.
            if (programHandle != 0) {
                GLES20.glAttachShader(programHandle, vertexShaderHandle)
                GLES20.glAttachShader(programHandle, fragmentShaderHandle)
                GLES20.glLinkProgram(programHandle)

                val linkStatus = IntArray(1)
                GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0)
                // The info log is read and logged before the program is deleted and the result set
                // to 0.
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    TextureLoader.logDebug(1, xh4.FF47("", "") + GLES20.glGetProgramInfoLog(programHandle))
                    GLES20.glDeleteProgram(programHandle)
                    programHandle = 0
                }
            }
            return programHandle
        }

        // 通过给予的mRes和路径来获得一个字符串
        fun readAssetText(mRes: Resources, path: String): String? {
            val fileContent = StringBuilder()
            try {
                // The path is relative to the app's assets folder, read through the AssetManager.
                val `is` = mRes.assets.open(path)
                var ch: Int
                val buffer = ByteArray(1024)
                ch = `is`.read(buffer)
                while (-1 != ch){
                    // Each chunk of up to 1024 bytes is decoded on its own with the platform
                    // default charset.
                    val str = String(buffer, 0, ch)
                    fileContent.append(str)
                    ch = `is`.read(buffer)
                }
            } catch (ex: Exception) {
                // Any exception, including a missing asset, gives null, which createProgram turns
                // into 0.
                return null
            }

            // Every match of the pattern built here is replaced with "\n" before the text is
            // returned.
            return fileContent.toString().replace(Regex(xh4.FF47("", "")), "\n")
        }

        /**
         *
         * 在测试模式下以错误级别记录日志
         *
         */
        fun logDebug(priority: Int, message: Any) {
            // Both conditions must hold, so priority 0 is never logged, and nothing is logged
            // outside test mode.
            if (ChannelConfig.isTestModeEnabled() && priority != 0) {
                // Written at error level whatever the priority value, which only appears in the
                // message.
                Log.e(xh4.FF47("", ""), xh4.FF47("", "") + priority + xh4.FF47("", "") + message)
            }
        }
    }
}
