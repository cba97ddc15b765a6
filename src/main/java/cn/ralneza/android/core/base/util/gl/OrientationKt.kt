/*
 * Maps exact degrees 0, 90, 180 or 270 to an Orientation. Any other value, such as 360 or -90,
 * gives O0.
 */
@file:JvmName("OrientationKt")

package cn.ralneza.android.core.base.util.gl

fun orientationMap(degrees: Int): Orientation = when (degrees) {
    0 -> Orientation.O0
    90 -> Orientation.O90
    180 -> Orientation.O180
    270 -> Orientation.O270
    else -> Orientation.O0
}
