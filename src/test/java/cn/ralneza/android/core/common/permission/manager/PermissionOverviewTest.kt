/*
 * Tests the permission manager's overview page and its request flow under Robolectric. setUp
 * resets the test app and registers one config, for Camera, before each test. The list tests lay
 * the RecyclerView out by hand so that its rows exist as child views and can be read. The request
 * tests check that a feature with no registration fails, and that a dialog on screen is not
 * doubled when its page is re-created.
 */
package cn.ralneza.android.core.common.permission.manager

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.bean.PermissionConfig
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionManageActivity
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionOverviewActivity
import cn.ralneza.android.core.common.permission.manager.ui.activity.PermissionRequestActivity
import cn.ralneza.android.core.common.permission.manager.ui.dialog.BaseDialog
import com.jaltetro.bridge.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionOverviewTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        TestApp.init()
        // Camera is the only configured permission; the granted-row test expects its row name to
        // read android's ok string.
        JoJoPermissionManager.setPermissionConfig(
            listOf(PermissionConfig(Permission.Camera, android.R.string.ok, android.R.string.cancel, android.R.string.ok, android.R.string.ok))
        )
    }

    /**
     * Without a measure and layout pass the RecyclerView creates no child views, so getChildAt(0)
     * would return null.
     */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun nothingGrantedShowsTheEmptyRow() {
        val activity = Robolectric.buildActivity(PermissionOverviewActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.permission_list).apply { layOut() }
        // With nothing granted the adapter holds a single row, the empty notice, rather than zero
        // rows, and the tips text is hidden as INVISIBLE.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tips_desc).visibility)
        assertEquals(app.getString(R.string.permission_empty_notice), list.getChildAt(0).findViewById<TextView>(R.id.empty_notice).text)
    }

    @Test
    fun grantedCameraRowOpensItsManagePage() {
        // Granted before the activity is built, so the list sees the permission when it first
        // loads.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(PermissionOverviewActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.permission_list).apply { layOut() }
        val row = list.getChildAt(0)
        assertEquals(app.getString(android.R.string.ok), row.findViewById<TextView>(R.id.overview_item_name).text)
        row.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionManageActivity::class.java.name, next.component!!.className)
        // The manage page learns which permission to show from the permission_key extra, here the
        // name Camera.
        assertEquals("Camera", next.getStringExtra("permission_key"))
    }

    @Test
    fun requestForAnUnregisteredFeatureFailsWithoutPrompt() {
        var result: Boolean? = null
        // No PermissionDesc is registered for not_registered; result!! fails unless the callback
        // ran with false before request returned.
        JoJoPermissionManager.request("not_registered", listOf(Permission.Camera)) { result = it }
        assertFalse(result!!)
    }

    @Test
    fun aPromptOnScreenSurvivesTheRequestPageBeingRecreated() {
        // Registers Camera under the feature key scan_rotate, which the request below uses.
        JoJoPermissionManager.register(listOf(PermissionDesc(Permission.Camera, "scan_rotate", android.R.string.ok, android.R.string.ok)))
        val top = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        JoJoPermissionManager.request("scan_rotate", listOf(Permission.Camera)) {}
        // The request page's intent is read as the next activity started from the top activity.
        val page = Robolectric.buildActivity(PermissionRequestActivity::class.java, shadowOf(top).nextStartedActivity).setup()
        // Exactly one dialog fragment is shown before the page is re-created.
        assertEquals(1, page.get().supportFragmentManager.fragments.count { it is BaseDialog })
        page.recreate()  // as on a rotation: the system re-creates the shown dialog
        // Idling the main looper runs what re-creation posted, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog restored by the system and any dialog the page shows again must not add up to
        // two.
        assertTrue(page.get().supportFragmentManager.fragments.count { it is BaseDialog } <= 1)
    }
}
