/*
 * Picks the IAliUiAdapter for a one-key page from the function name and orientation. A non-null
 * adapterFactory is asked first; if it is null or returns null, a built-in adapter is chosen.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

object UiAdapterFactory {

    const val FUNCTION_BIND = "bind"
    const val FUNCTION_LOGIN = "login"

    const val LAND_SCAPE = "landscape"

    /**
     * Overrides the built-in choice when set from within the module.
     */
    internal var adapterFactory: IUiAdapterFactory? = null

    /**
     * Example: ("bind", true) returns OneKeyBindLandUIAdapter. An unrecognized name such as "x"
     * falls to the login adapter for the given orientation.
     */
    internal fun createUIAdapter(function: String, isHorizontal: Boolean): IAliUiAdapter {
        return (adapterFactory?.createUIAdapter(function, isHorizontal)
            ?: if (isHorizontal) {
                when (function) {
                    FUNCTION_LOGIN -> {
                        OneKeyLoginLandUIAdapter()
                    }

                    FUNCTION_BIND -> {
                        OneKeyBindLandUIAdapter()
                    }

                    else -> {
                        OneKeyLoginLandUIAdapter()
                    }
                }
            } else {
                when (function) {
                    FUNCTION_LOGIN -> {
                        OneKeyLoginUIAdapter()
                    }

                    FUNCTION_BIND -> {
                        OneKeyBindUIAdapter()
                    }

                    else -> {
                        OneKeyLoginUIAdapter()
                    }
                }
            })
    }
}
