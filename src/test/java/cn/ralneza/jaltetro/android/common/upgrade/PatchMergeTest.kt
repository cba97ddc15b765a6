/*
 * Checks PatchMergeWorker, which applies a bsdiff patch to an old package and verifies the MD5 of
 * the merged file. The fixture builds an old file and a wanted byte array, and jbsdiff's Diff
 * makes the patch between them. merge starts the worker and pumps the main looper until one of its
 * callbacks fires. One test expects the wanted bytes at newApk, and the other expects a failure
 * when the MD5 does not match.
 */
package cn.ralneza.jaltetro.android.common.upgrade

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.ralneza.jaltetro.android.common.upgrade.callback.PatchMergeCallback
import cn.ralneza.jaltetro.android.common.upgrade.worker.PatchMergeWorker
import com.blankj.utilcode.util.FileUtils
import com.jaltetro.bridge.TestApp
import io.sigpipe.jbsdiff.Diff
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PatchMergeTest {
    private val dir = createTempDir("patch")
    /**
     * Holds 4000 bytes cycling through 0..96, so index 100 holds 100 % 97 = 3.
     */
    private val old = File(dir, "old.apk").apply { writeBytes(ByteArray(4000) { (it % 97).toByte() }) }
    /**
     * Holds 4200 bytes cycling through 0..88, so index 100 holds 11 and the file grows by 200
     * bytes; the patch must cover both changes.
     */
    private val wanted = ByteArray(4200) { (it % 89).toByte() }
    private val patch = File(dir, "new.patch").apply {
        writeBytes(ByteArrayOutputStream().also { Diff.diff(old.readBytes(), wanted, it) }.toByteArray())
    }
    private val newApk = File(dir, "new.apk")

    @Before
    fun initUtils() { TestApp.utils() }

    private fun merge(newMd5: String): Pair<String?, Throwable?> {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks a LifecycleRegistry normally enforces, so
            // the worker gets an owner that is never moved through any state.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        var done: Pair<String?, Throwable?>? = null
        PatchMergeWorker.with(owner).start(
            PatchMergeWorker.MergeConfig(
                old.path, FileUtils.getFileMD5ToString(old), patch.path, FileUtils.getFileMD5ToString(patch),
                newApk.path, newMd5
            ),
            object : PatchMergeCallback {
                override fun onCompleted(path: String) { done = path to null }
                override fun onFailed(throwable: Throwable) { done = null to throwable }
            })
        // Polls for up to 10 seconds, running main-looper tasks every 20 ms so that a callback
        // posted there can run.
        val end = System.currentTimeMillis() + 10000
        while (done == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Throws a NullPointerException if neither callback fired within the 10 seconds.
        return done!!
    }

    @Test
    fun patchIsAppliedToTheInstalledPackage() {
        // The expected MD5 is taken from a file that holds exactly the wanted bytes.
        val md5 = FileUtils.getFileMD5ToString(File(dir, "w").apply { writeBytes(wanted) })
        assertEquals(newApk.path, merge(md5).first)
        assertArrayEquals(wanted, newApk.readBytes())
    }

    @Test
    fun mergedFileWithWrongMd5Fails() {
        // The MD5 given here is not the merged file's, so the worker reports its merge failure
        // instead of a path.
        val (path, error) = merge("00000000000000000000000000000000")
        assertEquals(null, path)
        assertEquals("merge patch failed！", error?.message)
    }
}
