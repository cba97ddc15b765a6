/*
 * Provides two standalone helpers: building random lowercase strings, and asking the account core
 * application's PackageManager whether a package is installed and enabled.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import android.content.pm.PackageManager

import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

import java.security.SecureRandom

object Utils {
    private fun handleException(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Each character is drawn uniformly from the 26 lowercase letters by SecureRandom, so length 3
     * yields something like "kqz"; zero or negative length gives an empty string.
     */
    fun getRandomString(length: Int): String {
        val az = "abcdefghijklmnopqrstuvwxyz"
        val rd = SecureRandom()
        val builder = StringBuilder()
        for (i in 0 until length) {
            builder.append(az[rd.nextInt(az.length)])
        }
        return builder.toString()
    }

    fun isAppInstalled(pkgName: String): Boolean {
        // Empty or blank names return false before any PackageManager lookup.
        if (pkgName.isEmpty() || pkgName.isBlank()) {
            return false
        }
        val packageManager = AccountCoreManager.me.app.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(pkgName, 0)
            // Reports the enabled flag, so an installed but disabled app also yields false.
            return applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package is only logged, then falls through to false.
            handleException(e)
        }
        return false
    }
}
