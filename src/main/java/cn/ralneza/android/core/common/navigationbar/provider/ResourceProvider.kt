/*
 * Maps a navigation bar Theme to back, close and more icon drawables and a text color. Light
 * yields the white-suffixed drawables and white text, and Dark yields the unsuffixed drawables and
 * a darker text color.
 */
package cn.ralneza.android.core.common.navigationbar.provider

import android.graphics.Color
import cn.ralneza.android.core.common.navigationbar.R
import cn.ralneza.android.core.common.navigationbar.theme.Theme

class ResourceProvider(private val theme: Theme) {

    fun provideBackIconResource() = when (theme) {
        Theme.Light -> R.drawable.navigation_back_white
        Theme.Dark -> R.drawable.navigation_back
    }

    fun provideCloseIconResource() = when (theme) {
        Theme.Light -> R.drawable.navigation_close_white
        Theme.Dark -> R.drawable.navigation_close
    }

    fun provideMoreIconResource() = when (theme) {
        Theme.Light -> R.drawable.navigation_more_white
        Theme.Dark -> R.drawable.navigation_more
    }

    fun provideTextColor() = when (theme) {
        Theme.Light -> Color.WHITE
        // Unlike Light, this color is parsed from a hex string each time the method is called.
        Theme.Dark -> Color.parseColor("#404040")
    }
}
