/*
 * Declares the app's keys as JNI external functions; calling one before its native library loads
 * throws UnsatisfiedLinkError.
 */
package com.jaltetro.nativeapp.util

import androidx.annotation.Keep

@Keep
object AppInfo {

    external fun getAliOneKeyLogin(): String

    external fun getProductKey(): String

    external fun getProductSecretKey(): String

    external fun getBuglyKey(): String

    external fun getBuglyDebugKey(): String
}
