/*
 * A closed set of two singleton themes, so `when` expressions over Theme need no else branch.
 */
package cn.ralneza.android.core.common.navigationbar.theme

sealed class Theme {

    object Light : Theme()

    object Dark : Theme()
}
