/*
 * Models permission status as an integer code; parse maps 0 to Granted, 1 to Limited and any other
 * code to Denied.
 */
package cn.ralneza.android.core.common.permission.define

sealed class Status constructor(val value: Int) {
    object Granted : Status(0)
    object Limited : Status(1)
    object Denied : Status(2)

    companion object {
        fun parse(value: Int): Status {
            return when (value) {
                Granted.value -> Granted
                Limited.value -> Limited
                else -> Denied
            }
        }
    }
}
