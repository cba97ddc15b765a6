/*
 * Sets up the permission library's shared texts and offers a SpanUtils extension for tappable
 * links. init makes three calls to JoJoPermissionManager: a policy-string builder, a camera
 * PermissionConfig, and two camera scene descriptions. The policy builder chains
 * appendPermissionClick for three privacy links taken from JPrivacyAgreement. Each link opens its
 * URL via SettingUtils.openUrl, using the link text as the page title.
 */
package com.jaltetro.base.component.permission

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.manager.JoJoPermissionManager
import cn.ralneza.android.core.common.permission.manager.bean.PermissionConfig
import cn.ralneza.android.core.common.permission.manager.bean.PermissionDesc
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.util.SettingUtils

/**
 * Appends text as a clickable span and returns the same SpanUtils builder, so calls can be chained
 * as init does.
 */
fun SpanUtils.appendPermissionClick(text: String, jumpUrl: String): SpanUtils {
    return append(text).setClickSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // 标题去掉首尾各一个字符
            SettingUtils.openUrl(
                jumpUrl,
                if (text.length > 2) {
                    // For a 5-character text like "<abc>" this gives "abc". The length check keeps
                    // texts of 0 to 2 characters whole, where trimming would leave nothing or
                    // throw.
                    text.substring(1, text.length - 1)
                } else {
                    text
                },
                true,
                true,
                true
            )
        }

        // Draws the link in theme blue with no underline, so it looks unlike a default link.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Utils.getApp().getColor(R.color.theme_blue)
            ds.isUnderlineText = false
            ds.linkColor = 0
        }
    })
}

object PermissionManagerSdk {

    /**
     * Scene keys registered in init below, each paired with its own name and description strings.
     */
    const val PERMISSION_CAMERA_SCENE_KEY_PRACTICE_ASSISTANT = "practice_assistant"
    const val PERMISSION_CAMERA_SCENE_KEY_FEEDBACK = "feedback"

    fun init(context: Context) {
        JoJoPermissionManager.setPolicyString {
            // A transparent highlight stops the TextView from painting a colored background over a
            // link when it is tapped.
            it.highlightColor = Color.TRANSPARENT
            SpanUtils.with(it)
                .appendPermissionClick(
                    context.getString(com.jaltetro.lib.privacy.R.string.privacy_agreement_privacy_policy),
                    JPrivacyAgreement.getPrivacyAgreementUrl().userPrivacyAgreementUrl
                )
                .appendPermissionClick(
                    context.getString(com.jaltetro.lib.privacy.R.string.privacy_agreement_privacy_policy_abstract),
                    JPrivacyAgreement.getPrivacyAgreementUrl().privacyPolicyAbstractUrl
                )
                .appendPermissionClick(
                    context.getString(com.jaltetro.lib.privacy.R.string.privacy_agreement_permission_description),
                    JPrivacyAgreement.getPrivacyAgreementUrl().permissionDescriptionUrl
                )
                .create().toString()
        }
        // Only the camera permission is configured, with four string resources for its name, short
        // description, detailed description and settings text.
        JoJoPermissionManager.setPermissionConfig(
            listOf(
                PermissionConfig(
                    Permission.Camera,
                    R.string.permission_camera_name,
                    R.string.permission_camera_desc,
                    R.string.permission_camera_detail_desc,
                    R.string.permission_camera_setting_desc
                )
            )
        )
        // Both scenes refer to the camera permission and differ only by scene key and strings.
        JoJoPermissionManager.register(
            listOf(
                PermissionDesc(
                    Permission.Camera,
                    PERMISSION_CAMERA_SCENE_KEY_PRACTICE_ASSISTANT,
                    R.string.permission_camera_scene_practice_assistant_name,
                    R.string.permission_camera_scene_practice_assistant_desc,
                ),
                PermissionDesc(
                    Permission.Camera,
                    PERMISSION_CAMERA_SCENE_KEY_FEEDBACK,
                    R.string.permission_camera_scene_feedback_name,
                    R.string.permission_camera_scene_feedback_desc,
                )
            )
        )
    }
}
