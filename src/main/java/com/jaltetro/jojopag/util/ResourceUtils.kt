/*
 * File helpers: one makes sure a file's parent folder exists before the file is written, and one
 * reads a whole file into memory, closing the reader quietly afterwards.
 */
package com.jaltetro.jojopag.util

import android.util.Log

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile

object ResourceUtils {

    /**
     * 关闭流，为null时不关闭
     *
     * @param closeable
     */
    private fun closeQuietly(closeable: Closeable?) {
        // A failure on close is printed and swallowed, so it never hides the result of the read.
        if (null != closeable) {
            try {
                closeable.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 预处理文件生成和文件夹判断
     *
     * @param file
     */
    fun generateAndPretreatmentFile(file: File): Boolean {
        // create parent folder
        if (!file.parentFile!!.exists()) {
            // Returns false only when the parent folder is missing and mkdirs fails; the file
            // itself is never created here.
            if (!file.parentFile!!.mkdirs()) {
                Log.w(
                    "JoJoPag",
                    "创建下载文件父目录失败 " + file.parentFile!!.absolutePath
                )
                return false
            }
        }
        return true
    }

    fun readFile(file: File): ByteArray? {
        var content: ByteArray? = null
        var fileReader: RandomAccessFile? = null
        try {
            fileReader = RandomAccessFile(file, "r")
            // The buffer is sized from the file length, so the whole file is read in one readFully
            // call.
            content = ByteArray(fileReader.length().toInt())
            fileReader.readFully(content)

        } catch (e: Exception) {
            e.printStackTrace()

        } finally {

            closeQuietly(fileReader)

        }
        // Null when opening or reading threw.
        return content
    }
}
