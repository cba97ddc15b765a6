/*
 * Converts dp and sp to pixels with the system display metrics. For example, 16dp at density 2.0
 * gives 32px.
 */
package density

import android.content.res.Resources
import android.util.TypedValue

/**
 * Unit conversion against the system display metrics.
 */
object DensityUtils {

    fun dp2px(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    fun sp2px(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
}
