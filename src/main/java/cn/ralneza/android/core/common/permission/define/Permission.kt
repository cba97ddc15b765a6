/*
 * Names a closed set of four permission kinds, each holding a string value, with a companion that
 * returns all four in a fresh list and maps a string back to its kind.
 */
package cn.ralneza.android.core.common.permission.define

sealed class Permission constructor(val value: String) {
    object Camera : Permission(Permission.CAMERA)
    object Album : Permission(Permission.ALBUM)
    object Microphone : Permission(Permission.MICROPHONE)
    object Calendar : Permission(Permission.CALENDAR)

    companion object {

        private const val ALBUM = "Storage"
        private const val CALENDAR = "Calendar"
        private const val CAMERA = "Camera"
        private const val MICROPHONE = "Microphone"

        fun all(): ArrayList<Permission> {
            return arrayListOf(
                Camera, Album, Microphone, Calendar
            )
        }

        /**
         * Only exact matches of the four values resolve; any other string, or null, yields null.
         */
        fun parse(value: String?): Permission? {
            return when (value) {
                ALBUM -> Album
                CALENDAR -> Calendar
                CAMERA -> Camera
                MICROPHONE -> Microphone
                else -> null
            }
        }
    }
}
