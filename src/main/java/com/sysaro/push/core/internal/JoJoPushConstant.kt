package com.sysaro.push.core.internal

/**
 * Keys, meta-data names and the click scheme shared by the push core and its channels.
 */
object JoJoPushConstant {
    val TAG = "JoJoPush"

    /** Storage keys of the token and user binding. */
    const val KEY_DEVICE_TOKEN_READY_TO_BIND = "jojo_push_device_token_ready_to_bind"
    const val KEY_BIND_USER_READY_TO_BIND = "jojo_push_bind_user_ready_to_bind"
    const val KEY_SUPPOSED_TO_BIND = "jojo_push_supposed_to_bind"
    const val KEY_BIND_RESULT = "jojo_push_bind_result"
    const val KEY_DEVICE_TOKEN = "jojo_push_device_token"
    const val KEY_BIND_USER = "jojo_push_bind_user"

    /** The report service's code of a request that succeeded. */
    const val REQUEST_FLAG_SUCCESS = 200

    /** The intent that opens a push: its data URI and its extras. */
    const val SCHEME = "jojopush://com.jaltetro.JoJoCalculate/push"
    const val DATA_KEY = "jojo_push_data"
    const val SHOULD_SHOW_NOTIFICATION = "jojo_push_should_show_notification"

    /** Manifest meta-data names of each channel's app id and keys. */
    const val XIAOMI_APPID = "XIAOMI_APPID"
    const val XIAOMI_APPKEY = "XIAOMI_APPKEY"
    const val HUAWEI_APPID = "com.huawei.hms.client.appid"
    const val OPPO_APP_KEY = "OPPO_APP_KEY"
    const val OPPO_APP_SECRET = "OPPO_APP_SECRET"
}
