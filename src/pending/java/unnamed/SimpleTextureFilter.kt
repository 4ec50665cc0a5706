/*
 * Draws a 2D texture as a four-vertex triangle strip, using the shader pair passed to
 * BaseGLFilter. onProgramCreated must run before onDraw because it caches the attribute locations
 * and sets up the vertex buffers. onDraw binds the texture to unit 0, points the sTexture sampler
 * at that unit, draws, then unbinds the texture.
 */
package unnamed

import android.opengl.GLES20

// Texture filter
class SimpleTextureFilter : BaseGLFilter(
    "filter/simple_texture_vertex20.glsl",
    "filter/simple_texture_fragment20.glsl"
) {
    private var positionLocation: Int = 0
    private var texCoordLocation: Int = 0
    override fun onProgramCreated(programId: Int) {
        positionLocation = GLES20.glGetAttribLocation(programId, "aPos")
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoor")
        initBuffers(getVertexCoords(), getTextureCoords(), getVertexCount(), getCoordsPerVertex())
    }

    override fun onDraw(textureId: Int) {
        GLES20.glUseProgram(getProgram())
        enableVertexAttribs(positionLocation, texCoordLocation)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), "sTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }
}
