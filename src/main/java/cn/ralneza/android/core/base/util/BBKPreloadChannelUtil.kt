/*
 * Supplies a preload channel from a text file under /data/etc/appchannel/, named after the package
 * name with its dots removed: package a.b.c reads abc.txt.
 */
package cn.ralneza.android.core.base.util

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils

class BBKPreloadChannelUtil : PreloadChannelProvider {
    override val preloadChannel: String
        get() {
            // Any throwable while building the path or reading the file yields an empty string.
            return try {
                val fileName: String =
                    "/data/etc/appchannel/" + AppUtils.getAppPackageName()
                        .replace(".", "") + ".txt"
                LogUtils.i(fileName)
                FileIOUtils.readFile2String(fileName)
            } catch (e: Throwable) {
                ""
            }
        }
}
