/*
 * Builds a verification interaction for a phone number and attaches a callback before returning
 * it, so callers get the same callback wiring without setting verCallBack themselves.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.content.Context
import androidx.fragment.app.FragmentManager
import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

object HumanVerificationInteractionCallBackWrapper {
	fun createHumanVerificationInteraction(
		context: Context,
		fragmentManager: FragmentManager,
		phone: String,
		sendVerification: ISendVerificationCode
	): HumanVerificationInteraction {
		val humanVerificationInteraction =
			HumanVerificationInteraction(context, fragmentManager, phone, sendVerification)
		// Each interaction gets its own new callback instance, so none is shared between
		// instances.
		humanVerificationInteraction.verCallBack = HumanVerificationInteractionCallBack()
		return humanVerificationInteraction
	}
}
