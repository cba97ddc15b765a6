/*
 * Checks that AppUpgradeHelper does not install a downloaded package whose MD5 differs from the
 * one in UpgradeInfoVo. The listener records each failure and whether the install started. The
 * download implementation writes known text instead of fetching anything, so checkNewVersion goes
 * straight on to the MD5 check.
 */
package com.jaltetro.biz.upgrade

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jaltetro.biz.upgrade.interfaces.IUpgradeDownload
import com.jaltetro.biz.upgrade.interfaces.IUpgradeEventListener
import com.jaltetro.biz.upgrade.vo.UpgradeInfoVo
import com.jaltetro.bridge.TestApp
import com.jaltetro.lib.upgrade.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpgradeHelperTest {

    @Test
    fun downloadedPackageWhoseMd5DoesNotMatchIsNotInstalled() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        TestApp.utils()
        val failures = mutableListOf<Pair<Int, String>>()
        var installStarted = false
        AppUpgradeHelper.setUpgradeEventListener(object : IUpgradeEventListener {
            override fun onUpgradeFail(code: Int, message: String) {
                failures.add(code to message)
            }

            override fun onUpgradeExecuteInstall() {
                installStarted = true
            }
        })
        // The "download" writes a package whose content does not have the announced MD5.
        AppUpgradeHelper.setDownloadImpl(object : IUpgradeDownload {
            override suspend fun startDownload(url: String, filePath: String): Boolean {
                // filePath is treated as a directory, and the file inside it is named after the
                // URL's last segment, app-release.apk here.
                File(filePath).mkdirs()
                File(filePath, url.substringAfterLast('/')).writeText("tampered package")
                // Reporting success makes the helper go on to check the file that was written.
                return true
            }

            override fun cancelDownload() {}
        })

        AppUpgradeHelper.checkNewVersion(
            UpgradeInfoVo(
                channelPackageMd5 = "0123456789ABCDEF0123456789ABCDEF",
                channelPackageUrl = "http://127.0.0.1:9/app-release.apk"
            )
        )

        // Expects exactly one failure, code 400 with the download-failed string, and nothing else.
        assertEquals(listOf(400 to context.getString(R.string.upgrade_new_version_download_fail)), failures)
        assertFalse(installStarted)
    }
}
