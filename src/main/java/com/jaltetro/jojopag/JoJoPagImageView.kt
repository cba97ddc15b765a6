/*
 * Wraps a PAGImageView inflated from a layout and pairs it with an AudioHelper, so pausing,
 * resuming and stopping the animation also pauses, resumes or stops the sound whose id was set by
 * withAudio. Each loadResource variant first calls stop. It then reads a PAGFile from bytes, a
 * local path, the app assets or, asynchronously, a URL, and sets it as the view's composition.
 * Listeners are added both to the PAG view and to a local list, so stop can detach all of them at
 * once. Several methods return the view itself for chaining.
 */
package com.jaltetro.jojopag

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jaltetro.JoJoCalculate.R
import com.jaltetro.jojopag.audio.AudioHelper
import com.jaltetro.jojopag.callback.JoJoPagImageListener
import com.jaltetro.jojopag.util.ResourceUtils
import java.io.File
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGImageView

open class JoJoPagImageView : FrameLayout {

    private lateinit var pagImageView: PAGImageView
    private var pagFile: PAGFile? = null
    /**
     * Mirrors the listeners added through setAnimationListener, so clearAnimationListener can
     * remove them from the PAG view without asking the view for its list.
     */
    private val mViewListeners: ArrayList<PAGImageView.PAGImageViewListener> = arrayListOf()
    private lateinit var resDir: String
    private var pagFileName: String = ""
    private lateinit var audioHelper : AudioHelper

    /**
     * Stays -1 until withAudio is called; pause, resume and stop pass it to AudioHelper as is.
     */
    private var soundId = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflation must come first so findViewById can find v_pag_view; resDir points at the pagFile
     * folder inside the app's private files directory.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_jojo_pag_image, this)
        pagImageView = findViewById(R.id.v_pag_view)
        audioHelper = AudioHelper()
        audioHelper.init(context)
        resDir = File(context.filesDir, JoJoPagConstrant.RES_DOWNLOAD_PATH).absolutePath
    }

    fun setStartTimeAndDuration(startTime: Long, duration: Long): JoJoPagImageView {
        return this
    }

    fun setCurrentFrame(currentFrame: Int): JoJoPagImageView {
        pagImageView.setCurrentFrame(currentFrame)
        return this
    }

    fun replaceImage(editableIndex: Int, bitmap: Bitmap?): JoJoPagImageView {
        replaceImage(editableIndex, bitmap, null, pagImageView)
        return this
    }

    fun replaceText(editableIndex: Int, text: String, marker: String? = ""): JoJoPagImageView {
        replaceText(editableIndex, text, null, pagImageView, marker)
        return this
    }

    fun setRepeatCount(repeatCount: Int): JoJoPagImageView {
        pagImageView.setRepeatCount(repeatCount)
        audioHelper.setRepeatCount(repeatCount)
        return this
    }

    fun setAnimationListener(listener: JoJoPagImageListener): JoJoPagImageView {
        pagImageView.addListener(listener)
        mViewListeners.add(listener)
        return this
    }

    fun removeAnimationListener(listener: JoJoPagImageListener) {
        pagImageView.removeListener(listener)
        mViewListeners.remove(listener)
    }

    private fun createPAGImage(bitmap: Bitmap): PAGImage {
        return PAGImage.FromBitmap(bitmap)
    }

    /**
     * 设置资源缩放模式
     * [PAGScaleMode.None],
     * [PAGScaleMode.Stretch],
     * [PAGScaleMode.LetterBox],
     * [PAGScaleMode.Zoom]
     */
    fun setScaleMode(scaleMode: Int): JoJoPagImageView {
        pagImageView.setScaleMode(scaleMode)
        return this
    }

    private fun replaceImage(
        editableIndex: Int,
        bitmap: Bitmap?,
        file: PAGFile?,
        view: PAGImageView?
    ) {
    }

    private fun replaceText(
        editableIndex: Int,
        text: String?,
        file: PAGFile?,
        view: PAGImageView?,
        marker: String? = ""
    ) {
    }

    fun renderScale(scale: Float) {
        pagImageView.setRenderScale(scale)
    }

    fun setCacheAllFramesInMemory(cacheAllFramesInMemory: Boolean) {
        pagImageView.setCacheAllFramesInMemory(cacheAllFramesInMemory)
    }

    fun getCurrentFrame(): Int {
        return pagImageView.currentFrame()
    }

    fun isPlaying(): Boolean {
        return pagImageView.isPlaying()
    }

    fun play() {}
    /**
     * Pauses the sound along with the animation; resume plays the view again and resumes the same
     * sound id.
     */
    fun pause() {
        pagImageView.pause()
        pauseSound()
    }

    fun resume() {
        pagImageView.play()
        resumeSound()
    }

    /**
     * Besides halting playback and sound, stop drops every listener registered through
     * setAnimationListener. Every loadResource variant calls stop first, so callers must add their
     * listeners again after loading.
     */
    fun stop() {
        pagImageView.pause()
        audioHelper.stopSound(soundId)
        audioHelper.stopPlayer()
        clearAnimationListener()
    }

    /**
     * A missing file, or one that reads as null or zero bytes, is only logged and leaves the view
     * stopped with its previous composition; pagFileName changes only when loading succeeds.
     */
    fun loadResource(file: File): JoJoPagImageView {
        stop()
        if (!file.exists()) {
            Log.w(JoJoPagConstrant.TAG, "file not exist.")
            return this
        }
        val byteArray = ResourceUtils.readFile(file)
        if (byteArray != null && byteArray.isNotEmpty()) {
            prepareForFileRes(byteArray)
            pagFileName = file.absolutePath
        } else {
            Log.w(JoJoPagConstrant.TAG, "byteArray is empty.")
        }
        return this
    }

    fun loadResource(resourcePath: String): JoJoPagImageView {
        stop()
        // A path that exists on disk is loaded from the file system, and anything else is treated
        // as an asset name, so "anim/intro.pag" with no such file is loaded from assets.
        // pagFileName is set either way.
        if (File(resourcePath).exists()) {
            prepareForLocalRes(resourcePath)
        } else {
            prepareForAssetsRes(resourcePath)
        }
        pagFileName = resourcePath
        return this
    }

    fun loadResourceAsync(
        resourceUrl: String,
        loadResourceFinish: (res: JoJoPagImageView) -> Unit
    ) {
        stop()
        // The composition is set and loadResourceFinish is called only inside PAGFile's load
        // callback, and pagFileName is left unchanged on this path.
        PAGFile.LoadAsync(resourceUrl, PAGFile.LoadListener { file ->
            pagFile = file
            pagImageView.setComposition(file)
            loadResourceFinish(this@JoJoPagImageView)
        })
    }

    private fun prepareForAssetsRes(name: String) {
        pagFile = PAGFile.Load(context.assets, name)
        // A null result is only logged; the null composition is still set on the view.
        if (pagFile == null) {
            Log.w(JoJoPagConstrant.TAG, "file not exist or not pagfile")
        }
        pagImageView.setComposition(pagFile)
    }

    private fun prepareForFileRes(byteArray: ByteArray) {
        pagFile = PAGFile.Load(byteArray)
        pagImageView.setComposition(pagFile)
    }

    private fun prepareForLocalRes(path: String) {
        pagFile = PAGFile.Load(path)
        pagImageView.setComposition(pagFile)
    }

    fun withAudio(soundId: Int) : JoJoPagImageView{
         this.soundId = soundId
        return this
    }
    /** 恢复声音播放*/
    fun resumeSound() {
        audioHelper.resumeSound(soundId)
        audioHelper.resumePlayer()
    }

    /** 暂停声音播放*/
    fun pauseSound() {
        val list = ArrayList<Int>()
        list.add(soundId)
        audioHelper.pauseSound(list)
        audioHelper.pausePlayer()
    }

    /** 清除所有绑定的监听*/
    fun clearAnimationListener() {
        for (listener in mViewListeners) {
            pagImageView.removeListener(listener)
        }
        mViewListeners.clear()
    }
}
