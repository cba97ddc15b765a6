/*
 * Blurs a bitmap with RenderScript's intrinsic blur, applied to a copy scaled to 20% of each side.
 * This makes the work cheaper and widens the blur relative to the picture. The result is the small
 * blurred bitmap, and the receiver is recycled, so callers must not use the original afterwards.
 */
package cn.ralneza.android.core.base.util.ktx

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import kotlin.math.roundToInt

fun Bitmap.gaussianBlur(context: Context, radius: Float): Bitmap {
    // For example, 1080x1920 becomes 216x384.
    val width = (width * 0.2).roundToInt()
    val height = (height * 0.2).roundToInt()
    val bitmap = Bitmap.createScaledBitmap(this, width, height, false)
    val outputBitmap = Bitmap.createBitmap(bitmap)
    val renderScript = RenderScript.create(context)

    val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    val tmpIn = Allocation.createFromBitmap(renderScript, bitmap)
    val tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap)

    // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
    blurScript.setRadius(radius)
    blurScript.setInput(tmpIn)
    blurScript.forEach(tmpOut)

    tmpOut.copyTo(outputBitmap)
    // Recycles the receiver, not the scaled copy.
    recycle()
    renderScript.destroy()
    return outputBitmap
}
