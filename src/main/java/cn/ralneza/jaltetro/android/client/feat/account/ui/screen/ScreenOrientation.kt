package cn.ralneza.jaltetro.android.client.feat.account.ui.screen

import android.content.pm.ActivityInfo
import androidx.annotation.IntDef

/**
 * The orientation of the account pages: landscape (0) or portrait (1).
 */
@IntDef(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
@Retention(AnnotationRetention.SOURCE)
annotation class ScreenOrientation
