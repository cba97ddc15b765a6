/*
 * Copies each camera frame from an external OES texture into an ordinary 2D texture held by an
 * offscreen framebuffer. It rotates or mirrors the frame through one of eight texture-coordinate
 * sets. createProgram must run once on the GL thread before onDrawFrame. On each frame,
 * onDrawFrame resizes the framebuffer if needed, binds it with the program, latches the newest
 * SurfaceTexture image, draws a full-screen quad and unbinds. isFrontCamera and cameraOrientation
 * pick the coordinate set and rebuild mTexBuffer at once. The returned texture id belongs to this
 * filter and changes whenever the size does.
 */
package cn.ralneza.android.core.base.util.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.util.Size
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Filter Desc:
 * {camera} to {FrameBufferTexture}
 */

class OesTo2DFilter {
    private val vertexShaderCode = "\n" +
            "            attribute vec2 inputTextureCoordinate;\n" +
            "            attribute vec4 position;\n" +
            "            varying vec2 textureCoordinate;\n" +
            "            \n" +
            "            void main() {\n" +
            "                gl_Position = position;\n" +
            "                textureCoordinate = inputTextureCoordinate;\n" +
            "            }\n" +
            "            "
    /**
     * Writes alpha as 1.0 regardless of the source. videoTex is never assigned here, so it samples
     * texture unit 0.
     */
    private val fragmentShaderCode = "\n            #extension GL_OES_EGL_image_external : require\n            precision mediump float;\n            uniform samplerExternalOES videoTex;\n            varying vec2 textureCoordinate;\n            \n            void main() {\n                vec4 tc = texture2D(videoTex, textureCoordinate);\n                gl_FragColor = vec4(tc.r,tc.g,tc.b,1.0);\n            }\n            "
    /**
     * Each row holds (s,t) pairs for the four vertices of mPosBuffer in its order: left-bottom,
     * left-top, right-bottom, right-top. For example, O0 maps left-bottom to (0,1) and right-top
     * to (1,0).
     */
    private val mTexCoordinateFrontArray = arrayListOf(
        floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f),
        floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f),
        floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f),
        floatArrayOf(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f)
    )
    /**
     * Back-camera rows use the same layout. For example, O90 gives left-bottom (1,0), left-top
     * (1,1), right-bottom (0,0) and right-top (0,1).
     */
    private val mTexCoordinateBackArray = arrayListOf(
        floatArrayOf(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f),
        floatArrayOf(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f),
        floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f),
        floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)
    )
    var isFrontCamera = true
        set(value) {
            field = value
            updateTexBuffer()
        }
    var cameraOrientation: Orientation = Orientation.O180
        set(value) {
            field = value
            updateTexBuffer()
        }
    /**
     * A full clip-space quad drawn as a triangle strip, so this vertex order must match the
     * texture-coordinate rows.
     */
    private var mPosBuffer = convertToFloatBuffer(
        floatArrayOf(
            -1f,
            -1f,  // left-bottom
            -1f,
            1f,  // left-top
            1f,
            -1f,  // right-bottom
            1f,
            1f // right-top
        )
    )
    /**
     * Built from the defaults, front camera at O180, which selects front row 2. It must stay
     * declared after the arrays and both properties, or getTexCoordinate would read them before
     * they are initialised.
     */
    private var mTexBuffer = convertToFloatBuffer(getTexCoordinate())
    private var mProgramHandle = -1  // vertexShader와 fragmentShader를 링크한 program
    private var positionHandle = -1 // 버텍스좌표 handle
    private var inputTexHandle = -1 // 텍스쳐좌표 handle
    private var mFrameBuffers = IntArray(1)
    private var mFrameBufferTextures = IntArray(1)

    // 기본 값, 프레임버퍼 생성 시 갱신
    private var frameBufferSize = Size(0, 0)

    // camera frame to framebuffer
    fun onDrawFrame(texture: SurfaceTexture, width: Int, height: Int): Int {
        // The framebuffer and program must be bound before glClear, so that the clear hits the
        // offscreen texture and not the caller's target.
        createFrameBuffer(width, height)
        activeProgram()
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        // Latches the newest camera image into the external texture just before the draw samples
        // it.
        texture.updateTexImage()
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        disableProgram()
        return mFrameBufferTextures[0]
    }

    private fun activeProgram() {
        GLES20.glViewport(0, 0, frameBufferSize.width, frameBufferSize.height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0])
        GLES20.glUseProgram(mProgramHandle)

        // 설정 vertex data
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, mPosBuffer)
        // Pointing the attribute at mTexBuffer on every call is what lets setter changes reach the
        // next frame.
        GLES20.glVertexAttribPointer(inputTexHandle, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        GLES20.glEnableVertexAttribArray(inputTexHandle)
    }

    // float 배열을 FloatBuffer로 변환
    private fun convertToFloatBuffer(array: FloatArray): FloatBuffer {
        // Uses four bytes per float in native order. The position is rewound so that
        // glVertexAttribPointer reads from the first element.
        return ByteBuffer.allocateDirect(array.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .also {
                it.put(array)
                it.position(0)
            }
    }

    /**
     * Recreates the framebuffer only on a size change, deleting the old pair first. A 0 by 0 first
     * call equals the initial size, so nothing is created and onDrawFrame returns texture id 0.
     */
    private fun createFrameBuffer(width: Int, height: Int) {
        if (width == frameBufferSize.width && height == frameBufferSize.height) return
        frameBufferSize = Size(width, height)
        destroyFrameBuffer()
        mFrameBuffers = IntArray(1)
        mFrameBufferTextures = IntArray(1)
        GlUtil.createFrameBuffer(
            mFrameBuffers,
            mFrameBufferTextures,
            frameBufferSize.width,
            frameBufferSize.height
        )
    }

    // FrameBuffer와 texture를 삭제한다
    private fun destroyFrameBuffer() {
        // Only index 0 is deleted. On the first resize the ids are 0, which GL deletion silently
        // ignores.
        GLES20.glDeleteTextures(1, mFrameBufferTextures, 0)
        GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0)
    }

    // disable vertex array
    private fun disableProgram() {
        // The program and framebuffer are reset to 0, but the viewport stays at the framebuffer
        // size, so a caller drawing to screen must set its own.
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(inputTexHandle)
        GLES20.glUseProgram(0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun getTexCoordinate(): FloatArray =
        if (isFrontCamera) mTexCoordinateFrontArray[orientationIndex()] else mTexCoordinateBackArray[orientationIndex()]

    private fun loadShader(shaderType: Int, source: String): Int {
        val shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * Maps O0, O90, O180 and O270 to rows 0 to 3 of whichever array getTexCoordinate picks.
     */
    private fun orientationIndex(): Int = when (cameraOrientation) {
        Orientation.O0 -> 0
        Orientation.O90 -> 1
        Orientation.O180 -> 2
        Orientation.O270 -> 3
    }

    // 텍스쳐buffer을 갱신한다
    private fun updateTexBuffer() {
        mTexBuffer = convertToFloatBuffer(getTexCoordinate())
    }

    // create program
    fun createProgram() {
        val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode)
        val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode)
        // Attaches and links the compiled shaders. Deleting them afterwards only flags them,
        // because they stay attached to the program.
        mProgramHandle = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, vertexShader)
            GLES20.glAttachShader(it, fragmentShader)
            GLES20.glLinkProgram(it)
        }
        // These attribute names must match the vertex shader, and a name not found yields -1.
        positionHandle = GLES20.glGetAttribLocation(mProgramHandle, "position")
        inputTexHandle = GLES20.glGetAttribLocation(mProgramHandle, "inputTextureCoordinate")
        GLES20.glDeleteShader(vertexShader)
        GLES20.glDeleteShader(fragmentShader)
    }
}
