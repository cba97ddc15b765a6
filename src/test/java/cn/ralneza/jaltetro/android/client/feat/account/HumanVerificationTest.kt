/*
 * Checks that the human-verification flow sends the first SMS code at once, but asks for a human
 * check before the next one. The dialog is set up for the FAT environment and the class-level
 * state is cleared first. A recording ISendVerificationCode then collects each phone it is asked
 * to send to. After onVerificationCodeSuccess, a second click shows the VerificationCodeDialog
 * fragment, and no second send happens.
 */
package cn.ralneza.jaltetro.android.client.feat.account

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HumanVerificationTest {

    @Test
    fun firstCodeIsSentWithoutCheckAndTheNextOneAsksForTheHumanCheck() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HumanVerificationInteraction.initVerificationCodeDialog(activity, "FAT")
        // clear is called on the class, not the instance, so it resets state an earlier test may
        // have left behind.
        HumanVerificationInteraction.clear()
        val sent = mutableListOf<String>()
        val interaction = HumanVerificationInteraction(activity, activity.supportFragmentManager, "13800000000",
            object : ISendVerificationCode {
                override fun sendVerification(data: AuthData?, phone: String) {
                    sent += phone
                }
            })

        interaction.showByClick()
        assertEquals(listOf("13800000000"), sent)
        assertNull(activity.supportFragmentManager.findFragmentByTag("VerificationCodeDialog"))

        // A code was sent: the next request goes through the human check first.
        interaction.onVerificationCodeSuccess()
        interaction.showByClick()
        // Idled so that posted fragment transactions run before the dialog is looked up by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("VerificationCodeDialog"))
        // The second click only shows the dialog; the send list still holds the first phone alone.
        assertEquals(1, sent.size)
    }
}
