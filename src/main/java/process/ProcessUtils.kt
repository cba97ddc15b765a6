/*
 * Returns the running process's name, from Application.getProcessName on Android P and later.
 */
package process

import android.app.Application
import android.os.Build
import com.blankj.utilcode.util.Utils

object ProcessUtils {
    /** Name of the running process, e.g. "com.jaltetro.JoJoCalculate" or "…:web". */
    fun getCurrentProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        // Before P a utility lookup is used; if it returns an empty name, the package name is used
        // instead.
        return com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName().ifEmpty { Utils.getApp().packageName }
    }
}
