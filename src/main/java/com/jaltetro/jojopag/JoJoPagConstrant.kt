/*
 * Holds the log tag, download folder name and a failure code shared by the PAG views.
 */
package com.jaltetro.jojopag

object JoJoPagConstrant {
    const val TAG = "JoJoPag"

    /** 下载資源路径 */
    const val RES_DOWNLOAD_PATH = "pagFile"
    const val CODE_LOAD_PAG_FILE_FAIL = 1
}
