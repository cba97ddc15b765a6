/*
 * Runs a back-camera preview inside a dialog and turns either a shutter capture or an album pick
 * into a photo for the game. Adding the surface in initView starts the chain: surfaceCreated opens
 * the camera, onOpened starts a session that feeds both the preview surface and a one-image JPEG
 * reader, and onConfigured starts the repeating preview. A capture arrives in onPhotoTaken and a
 * pick in onPhotoPicked. Both write a temporary file under the cache camera folder and hand it to
 * handlePhoto. cameraDevice, captureSession and imageReader are shared state, and closeCamera
 * clears all three together.
 */
package com.jaltetro.nativeapp.feature.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.jaltetro.bridge.calculate.CalculateGameHandler
import com.jaltetro.nativeapp.base.BaseDialogFragment
import com.jaltetro.nativeapp.databinding.DialogFragmentCameraBinding
import com.jaltetro.nativeapp.util.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

/**
 * 拍照判题：camera2 preview in vFinder, shutter, album pick, torch. The photo (and any QR code or
 * barcode in it) goes back to the game through CalculateGameHandler.responsePhotographCallback;
 * the game closes this dialog with shootExpressionBookDismiss.
 */
class CameraFragment : BaseDialogFragment<DialogFragmentCameraBinding>() {

    /**
     * Camera, session, capture and image-reader callbacks are all posted here, so they run on the
     * main thread alongside the view code that reads the same fields.
     */
    private val cameraHandler = Handler(Looper.getMainLooper())
    /**
     * These fields are filled step by step in openCamera, onOpened and onConfigured, and
     * closeCamera clears them together; each camera action below returns early while a field it
     * needs is still null.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    private var surfaceView: AutoFitSurfaceView? = null
    /**
     * startPreview and takePhoto both read this flag to set FLASH_MODE, so the torch stays in the
     * same state when a still is captured.
     */
    private var torchOn = false

    /**
     * A null uri, as when the picker is cancelled, is ignored.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { onPhotoPicked(it) }
    }

    override fun viewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentCameraBinding {
        return DialogFragmentCameraBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        mBinding.ivBack.setOnClickListener { dismiss() }
        mBinding.ivCameraExplain.setOnClickListener { mBinding.flSimpleContainer.visibility = View.VISIBLE }
        mBinding.ivSimpleBack.setOnClickListener { mBinding.flSimpleContainer.visibility = View.GONE }
        mBinding.ivPickPhoto.setOnClickListener { pickPhoto.launch("image/*") }
        mBinding.ivTakePhoto.setOnClickListener { takePhoto() }
        // Restarting the preview is what applies the new flash mode; before the session exists
        // startPreview returns early, and the stored flag takes effect when onConfigured starts
        // the first preview.
        mBinding.ivFlashlight.setOnClickListener {
            torchOn = !torchOn
            mBinding.ivFlashlight.isSelected = torchOn
            startPreview()
        }
        val surface = AutoFitSurfaceView(requireContext())
        surfaceView = surface
        mBinding.vFinder.addView(surface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The holder callback drives the camera lifecycle: the camera opens when the surface is
        // created and closes when it is destroyed.
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) = openCamera()
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) = closeCamera()
        })
    }

    /**
     * The manager is looked up through requireContext on every access, so it must only be read
     * while the fragment is attached.
     */
    private val cameraManager get() = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Queries each id's characteristics until one faces back; returns null on a device without a
     * back camera.
     */
    private fun backCameraId(): String? = cameraManager.cameraIdList.firstOrNull {
        cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
    }

    /** The largest output size that fits the screen, the view's surface then keeps its ratio. */
    private fun previewSize(characteristics: CameraCharacteristics): SmartSize? {
        // Sides are compared as long and short, so a landscape camera size matches a portrait
        // screen without regard to orientation.
        val screen = SmartSize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        val sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(SurfaceHolder::class.java)
            ?.map { SmartSize(it.width, it.height) }
            ?.sortedByDescending { it.long * it.short } ?: return null
        // Example: on a 1080x2340 screen with sizes 4000x3000, 1920x1080 and 1280x720 (sorted by
        // area), 4000x3000 fails because 4000 > 2340, and 1920x1080 fits and is chosen; if nothing
        // fits, the smallest size is used, and an empty list gives null.
        return sizes.firstOrNull { it.long <= screen.long && it.short <= screen.short } ?: sizes.lastOrNull()
    }

    @SuppressLint("MissingPermission") // shootExpressionBook asks for the camera before showing this
    private fun openCamera() {
        val cameraId = backCameraId()
        // A missing camera and a missing stream configuration both end here, with a toast and no
        // camera opened.
        val size = cameraId?.let { previewSize(cameraManager.getCameraCharacteristics(it)) }
        if (cameraId == null || size == null) {
            Toast.toastShort("未找到可用的相机")
            return
        }
        // The surface's fixed size and the view's ratio follow the chosen camera size, so
        // AutoFitSurfaceView center-crops the preview to fill vFinder.
        surfaceView?.setAspectRatio(size.size.width, size.size.height)
        // maxImages is 1, so the reader holds at most one still at a time; onPhotoTaken closes
        // each image through use.
        imageReader = ImageReader.newInstance(size.size.width, size.size.height, ImageFormat.JPEG, 1).apply {
            setOnImageAvailableListener({ reader -> onPhotoTaken(reader) }, cameraHandler)
        }
        // openReader records this call's reader; if closeCamera or a later openCamera has replaced
        // it by the time onOpened fires, the stale device is closed instead of stored.
        val openReader = imageReader
        cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                if (imageReader !== openReader) {
                    device.close()
                    return
                }
                cameraDevice = device
                startSession(device)
            }

            // The fields are cleared only when the lost device is the current one, so a late
            // callback from a replaced device cannot wipe a newer session.
            override fun onDisconnected(device: CameraDevice) {
                device.close()
                if (cameraDevice === device) {
                    captureSession = null
                    cameraDevice = null
                }
            }

            override fun onError(device: CameraDevice, error: Int) {
                Timber.e("camera $cameraId error $error")
                device.close()
                if (cameraDevice === device) {
                    captureSession = null
                    cameraDevice = null
                }
                Toast.toastShort("相机打开失败")
            }
        }, cameraHandler)
    }

    /**
     * The list-of-surfaces createCaptureSession overload is deprecated on newer API levels; both
     * outputs must be listed because a request can only target surfaces configured in the session.
     */
    @Suppress("DEPRECATION")
    private fun startSession(device: CameraDevice) {
        val preview = surfaceView?.holder?.surface ?: return
        val reader = imageReader ?: return
        device.createCaptureSession(listOf(preview, reader.surface), object : CameraCaptureSession.StateCallback() {
            // Preview starts only after configuration, and takePhoto does nothing until then
            // because captureSession is still null.
            override fun onConfigured(session: CameraCaptureSession) {
                captureSession = session
                startPreview()
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                Toast.toastShort("相机打开失败")
            }
        }, cameraHandler)
    }

    /**
     * Each call builds a fresh repeating request that replaces the previous one; only the preview
     * surface is targeted, so the reader receives images only from takePhoto.
     */
    private fun startPreview() {
        val device = cameraDevice ?: return
        val session = captureSession ?: return
        val preview = surfaceView?.holder?.surface ?: return
        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
            addTarget(preview)
            set(CaptureRequest.FLASH_MODE, if (torchOn) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
        }
        session.setRepeatingRequest(request.build(), null, cameraHandler)
    }

    /**
     * A single capture to the reader surface; JPEG_ORIENTATION takes the sensor's mounting angle,
     * which falls back to 0 when the characteristic is missing.
     */
    private fun takePhoto() {
        val device = cameraDevice ?: return
        val session = captureSession ?: return
        val reader = imageReader ?: return
        val orientation = cameraManager.getCameraCharacteristics(device.id).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        val request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE).apply {
            addTarget(reader.surface)
            set(CaptureRequest.JPEG_ORIENTATION, orientation)
            set(CaptureRequest.FLASH_MODE, if (torchOn) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
        }
        session.capture(request.build(), null, cameraHandler)
    }

    /**
     * Runs on cameraHandler's main thread; the JPEG bytes are copied out of plane 0 before use
     * closes the image, so the later write on IO does not depend on the image buffer.
     */
    private fun onPhotoTaken(reader: ImageReader) {
        // Null here means no image is ready, and the call is skipped.
        val image = reader.acquireLatestImage() ?: return
        val bytes = image.use { img ->
            val buffer = img.planes[0].buffer
            ByteArray(buffer.remaining()).also { buffer.get(it) }
        }
        val file = File(photoDir(), "shot_${System.currentTimeMillis()}.jpg")
        // lifecycleScope ties the write and handlePhoto to the fragment's lifecycle and cancels
        // them when it is destroyed.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { file.writeBytes(bytes) }
            handlePhoto(file)
        }
    }

    /**
     * Copies the picked content into the cache folder, so handlePhoto can read EXIF from a file
     * path; any failure, including a null stream that makes the !! throw, is caught by runCatching
     * and reported with a toast.
     */
    private fun onPhotoPicked(uri: Uri) {
        val file = File(photoDir(), "pick_${System.currentTimeMillis()}.jpg")
        lifecycleScope.launch {
            val copied = withContext(Dispatchers.IO) {
                runCatching {
                    requireContext().contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                }.isSuccess
            }
            if (copied) handlePhoto(file) else Toast.toastShort("图片读取失败")
        }
    }

    /** Turns the photo upright, reads any code in it, saves it and answers the game. */
    private suspend fun handlePhoto(source: File) {
        // The scan line stays visible while decoding, rotation, scanning and saving run on IO.
        mBinding.ivScanLine.visibility = View.VISIBLE
        val result = withContext(Dispatchers.IO) {
            // A file that doesn't decode makes the whole block return null, and that null is
            // reported below.
            var bitmap = source.inputStream().use { BitmapFactory.decodeStream(it) } ?: return@withContext null
            // Example: an EXIF value of ROTATE_90 gives 90, so the bitmap is rotated 90 degrees
            // clockwise, which swaps its width and height.
            val degree = CameraUtils.getRotateDegree(source.path)
            if (degree != 0) {
                val matrix = Matrix().apply { postRotate(degree.toFloat()) }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }
            // The code is read from the upright bitmap, before it is saved.
            val qrcode = decodeCode(bitmap)
            // An immutable copy is kept for display because saveBitmapFile recycles the bitmap it
            // is given.
            val shown = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            val photo = CameraUtils.saveBitmapFile(bitmap, photoDir().path, "photo_${System.currentTimeMillis()}.jpg")
            // The temporary shot_ or pick_ file is removed once the photo_ copy exists.
            source.delete()
            Pair(CameraResultBean(photo.absolutePath, qrcode), shown)
        }
        // The view may be gone after the IO work; returning here avoids touching mBinding on a
        // detached fragment, and in that case the game gets no answer.
        if (!isAdded) return
        mBinding.ivScanLine.visibility = View.GONE
        if (result == null) {
            Toast.toastShort("图片读取失败")
            return
        }
        mBinding.ivFinderResult.setImageBitmap(result.second)
        mBinding.ivFinderResult.visibility = View.VISIBLE
        CalculateGameHandler.responsePhotographCallback(result.first)
    }

    /** A QR code or barcode in the photo, or null when there is none. */
    private fun decodeCode(bitmap: Bitmap): String? {
        // One int per pixel: a 4000x3000 photo needs 12,000,000 ints, about 48 MB, for this array.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // MultiFormatReader is used with no hints; every ReaderException it throws, whether not
        // found, checksum or format, maps to null.
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    /**
     * The folder is created on each call if it is missing; both the temporary and the final photos
     * live here in the app cache.
     */
    private fun photoDir() = File(requireContext().cacheDir, "camera").apply { mkdirs() }

    /**
     * Nulling imageReader here also makes a still-pending onOpened close its device, through the
     * openReader check.
     */
    private fun closeCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
    }

    /**
     * Closing here too covers a view that goes away without a surfaceDestroyed call; repeating
     * closeCamera does nothing once the fields are null.
     */
    override fun onDestroyView() {
        closeCamera()
        surfaceView = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): CameraFragment = CameraFragment()
    }
}
