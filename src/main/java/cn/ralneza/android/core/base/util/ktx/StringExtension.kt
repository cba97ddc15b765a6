/*
 * Returns true when every character is an ASCII digit 0-9; the empty string also matches because
 * of "*".
 */
package cn.ralneza.android.core.base.util.ktx

import java.util.regex.Pattern

fun String.isNumber(): Boolean {
    val pattern = Pattern.compile("[0-9]*")
    return pattern.matcher(this).matches()
}
