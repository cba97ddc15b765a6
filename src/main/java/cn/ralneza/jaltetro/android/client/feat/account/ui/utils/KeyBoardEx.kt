/*
 * Keyboard helpers for activities and views. Showing the keyboard waits half a second before
 * focusing and asking the input method, while hiding needs a view with a window token.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 显式隐藏键盘
 */
internal fun Activity.hideSoftKeyBoard() {
	// When nothing has focus, a hidden zero-size EditText tagged on the decor view is reused, or
	// added on first need, so there is always a view whose token can dismiss the keyboard.
	val focusView = currentFocus ?: run {
		val decorView = window.decorView
		(decorView.findViewWithTag<View>(KEYBOARD_TAG_VIEW) ?: kotlin.run {
			EditText(window.context).also {
				it.tag = KEYBOARD_TAG_VIEW
				(decorView as ViewGroup).addView(it, 0, 0)
			}
		}).apply {
			requestFocus()
		}
	}
	focusView.hideSoftKeyBoard()
}

/**
 * 显示键盘
 */
internal fun EditText.showSoftKeyBoard() {
	this.postDelayed({
		requestFocus()
		val inputManger = (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
		inputManger?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
	}, 500)
}

/**
 * 隐藏键盘
 */
internal fun View.hideSoftKeyBoard() {
	(context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
		?.hideSoftInputFromWindow(windowToken, 0)
}

private const val KEYBOARD_TAG_VIEW = "keyboardTagView"
