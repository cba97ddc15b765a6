/*
 * Optional callbacks for link clicks and view creation, both doing nothing by default.
 */
package com.jaltetro.lib.privacy.build

import android.content.Context
import android.view.View

interface AgreementEventListener {
    fun onUrlJumpClick(context: Context, text: String, url: String) {}
    fun onViewCreate(rootView: View?) {}
}
