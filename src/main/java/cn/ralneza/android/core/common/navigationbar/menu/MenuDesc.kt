package cn.ralneza.android.core.common.navigationbar.menu

import android.graphics.drawable.BitmapDrawable

/**
 * When iconDrawable is non-null it is shown in place of iconResource.
 */
class MenuDesc(
    // id
    var id: String,
    // text
    var text: String,
    // resource id
    var iconResource: Int = 0,
    // icon drawable ,resource id will be ignored
    var iconDrawable: BitmapDrawable? = null,
    // extra data
    var extra: Any? = null
)
