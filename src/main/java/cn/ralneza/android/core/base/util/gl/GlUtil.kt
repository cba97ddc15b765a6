/*
 * Gathers OpenGL ES 2.0 helpers that must run on a thread with a current GL context. They log the
 * pending error, build texture-backed framebuffers, and read a texture region back into memory.
 * createFrameBuffer and readPixelsBuffer both bind objects to GL_TEXTURE_2D and GL_FRAMEBUFFER and
 * reset those bindings to 0 before returning, so the caller's earlier bindings are not restored.
 * GL_NO_TEXTURE is the sentinel that readPixelsBuffer treats as no texture.
 */
package cn.ralneza.android.core.base.util.gl

import android.graphics.Rect
import android.opengl.GLES20
import android.util.Log
import java.nio.ByteBuffer

object GlUtil {
    val TAG: String = GlUtil::class.java.simpleName
    const val GL_NO_TEXTURE = -1
    /**
     * Reads one error flag from glGetError and logs it in hex. For example, GL_INVALID_OPERATION
     * (1282) logs as "op: glError 0x502". Nothing is logged for no error, and any other pending
     * flags stay queued for later calls.
     */
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            val msg = op + ": glError 0x" + Integer.toHexString(error)
            Log.e(TAG, msg)
        }
    }

    /**
     * Fills both arrays with new ids and pairs them by index, so frameBuffer must be at least as
     * long as frameBufferTexture. Each texture gets uninitialised RGBA byte storage of width by
     * height, linear filtering and edge clamping. It then becomes color attachment 0 of its
     * framebuffer.
     */
    fun createFrameBuffer(frameBuffer: IntArray, frameBufferTexture: IntArray, width: Int, height: Int) {
        GLES20.glGenFramebuffers(frameBuffer.size, frameBuffer, 0)
        GLES20.glGenTextures(frameBufferTexture.size, frameBufferTexture, 0)
        frameBufferTexture.indices.forEach {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[it])

            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR.toFloat()
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )
            GLES20.glTexParameterf(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE.toFloat()
            )

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[it])
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBufferTexture[it], 0
            )

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        }

        // Only one error is checked after the whole loop, so a failure cannot be tied to a
        // particular index.
        checkGlError("createFrameBuffer")
    }

    /**
     * Returns null for GL_NO_TEXTURE or for an area with zero width or height. Otherwise it wraps
     * textureId in a temporary framebuffer and reads the area as tightly packed RGBA bytes.
     */
    fun readPixelsBuffer(textureId: Int, area: Rect): ByteBuffer? {
        if (textureId == GL_NO_TEXTURE) {
            return null
        }
        if (area.width() * area.height() == 0) {
            return null
        }
        // Uses four bytes per pixel, so a 100 by 50 area needs 20000 bytes.
        val buffer = ByteBuffer.allocateDirect(area.width() * area.height() * 4)
        // 移动到起始位置，从最开始开始读取数据
        buffer.position(0)
        val frameBufferIds = IntArray(1)
        GLES20.glGenFramebuffers(frameBufferIds.size, frameBufferIds, 0)

        // These filter and wrap parameters stay set on the caller's texture after the method
        // returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        // 配置边缘过渡参数
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        GLES20.glTexParameterf(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )


        // 把glFrameBuffer绑定到当前的frameBuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferIds[0])
        // After attaching, glReadPixels below reads from this framebuffer. area.top is passed as
        // the GL y, which counts rows up from the bottom of the texture.
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0
        )

        // 读取RGBA像素，写入buffer
        GLES20.glReadPixels(
            area.left,
            area.top,
            area.width(),
            area.height(),
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            buffer
        )

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        // Only the temporary framebuffer is deleted, and textureId remains with the caller. The
        // returned buffer holds rows bottom row first.
        GLES20.glDeleteFramebuffers(frameBufferIds.size, frameBufferIds, 0)
        return buffer
    }
}
