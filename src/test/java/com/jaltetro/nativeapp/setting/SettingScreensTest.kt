/*
 * Drives two settings screens under Robolectric. DialogActivity is reached through its static
 * showDialog: the intent it starts is read back from the application shadow and used to build the
 * activity. RefuseSettingPermissionActivity is built straight from an intent that carries its four
 * companion extras. The first test records the callback calls in order and checks that a confirm
 * click gives confirm and then finish. The second test reads each text view back and compares it
 * with the extra it was filled from.
 */
package com.jaltetro.nativeapp.setting

import android.content.Intent
import com.jaltetro.bridge.TestApp
import com.jaltetro.nativeapp.setting.RefuseSettingPermissionActivity.Companion.REFUSE_SETTING_DO_WITH_PERMISSION
import com.jaltetro.nativeapp.setting.RefuseSettingPermissionActivity.Companion.REFUSE_SETTING_OPEN_PERMISSION
import com.jaltetro.nativeapp.setting.RefuseSettingPermissionActivity.Companion.REFUSE_SETTING_PERMISSION_DESC
import com.jaltetro.nativeapp.setting.RefuseSettingPermissionActivity.Companion.REFUSE_SETTING_USE
import com.jaltetro.nativeapp.R
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {
    /**
     * TestApp.utils() supplies the application whose shadow records the activity that showDialog
     * starts.
     */
    private val app = TestApp.utils()

    @Test
    fun dialogConfirmRunsTheCallbackThenFinishes() {
        // Each callback appends its own name, so the list keeps the order of the calls; any cancel
        // entry would fail the final assertion.
        val calls = mutableListOf<String>()
        DialogActivity.showDialog("Camera", "Allow the camera?", "Allow", null, -1, object : DialogCallback {
            override fun onConfirm() { calls += "confirm" }
            override fun onCancel() { calls += "cancel" }
            override fun onFinish() { calls += "finish" }
        })
        val started = shadowOf(app).nextStartedActivity
        // setup() runs create, start and resume, so the dialog's views exist before they are
        // looked up.
        val dialog = Robolectric.buildActivity(DialogActivity::class.java, started).setup()
        val activity = dialog.get()
        assertEquals("Allow the camera?", activity.findViewById<TextView>(R.id.jojo_custom_dialog_tv).text.toString())
        activity.findViewById<TextView>(R.id.jojo_custom_dialog_ok).performClick()
        // The check comes after destroy, so calls made by either the click or the activity's
        // teardown are counted.
        dialog.destroy()
        assertEquals(listOf("confirm", "finish"), calls)
    }

    @Test
    fun refusePageShowsItsTexts() {
        val intent = Intent(app, RefuseSettingPermissionActivity::class.java)
            .putExtra(REFUSE_SETTING_PERMISSION_DESC, "desc").putExtra(REFUSE_SETTING_OPEN_PERMISSION, "open")
            .putExtra(REFUSE_SETTING_USE, "use").putExtra(REFUSE_SETTING_DO_WITH_PERMISSION, "do")
        val page = Robolectric.buildActivity(RefuseSettingPermissionActivity::class.java, intent).setup().get()
        // The ids are listed in the same order as the expected strings. The use extra must land in
        // tv_use, the do-with-permission extra in tv_use_with_permission, and so on.
        val texts = listOf(R.id.tv_use, R.id.tv_use_with_permission, R.id.tv_open_permission, R.id.tv_permission_desc)
            .map { page.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("use", "do", "open", "desc"), texts)
    }
}
