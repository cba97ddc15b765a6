/*
 * Holds one shared instance that adds a client-name entry to an upload header map and leaves a
 * null map untouched.
 */
package cn.ralneza.jaltetro.android.base.uploader.engine

import java.util.HashMap

class UploadHeaderMarker private constructor(){

    companion object{
        /**
         * Built on first access; Kotlin's default lazy is synchronized, so every caller shares one
         * instance.
         */
        val instance : UploadHeaderMarker by lazy {
            UploadHeaderMarker()
        }
    }

    fun addUploadMark(header: HashMap<String, String>?) {
        // An existing client_name value is replaced, because put overwrites the entry for a key
        // already present.
        header?.put("client_name", "Uploader")
    }
}
