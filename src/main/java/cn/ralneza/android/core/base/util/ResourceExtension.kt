package cn.ralneza.android.core.base.util

import android.content.res.Resources

/**
 * Extension that passes these Resources to FontUtil.constraintFontSize.
 */
fun Resources.constraintFontDisplay(){
    FontUtil.constraintFontSize(this)
}
