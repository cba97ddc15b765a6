/*
 * Maps a progress fraction to the x, y point that far along a path, which is measured once at
 * construction.
 */
package com.jaltetro.lib.widgets.utils

import android.graphics.Path
import android.graphics.PathMeasure

internal class PathUtils(path: Path) {

    private val pathMeasure: PathMeasure

    init {
        pathMeasure = PathMeasure()
        pathMeasure.setPath(path, true)
    }

    private val totalLength: Float
        get() = pathMeasure.length

    /**
     * The fraction is clamped to 0..1, so 0.5 on a path of length 200 gives the point at distance
     * 100.
     */
    fun getStartPosition(fraction: Float): FloatArray {
        var fraction = fraction
        if (fraction > 1) {
            fraction = 1f
        }
        if (fraction < 0) {
            fraction = 0f
        }
        val pos = FloatArray(2)
        pathMeasure.getPosTan(totalLength * fraction, pos, null)
        return pos
    }

}
