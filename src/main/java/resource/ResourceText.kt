package resource

import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

object ResourceText {

    /**
     * The text of string resource [resId] in the application's current configuration.
     */
    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        return Utils.getApp().getString(resId)
    }
}
