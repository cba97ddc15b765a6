/*
 * Counts a file's lines by skipping to its end with a LineNumberReader, which counts line
 * terminators as it reads, and logs how long this took.
 */
package cn.ralneza.android.core.base.util.ktx

import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileReader
import java.io.LineNumberReader

fun File.getTotalLines(): Int {
    val startingTime = System.currentTimeMillis()
    val filereader: FileReader = FileReader(this)
    val lineNumberReader = LineNumberReader(filereader)
    lineNumberReader.skip(Long.MAX_VALUE)
    //返回总行数
    val result: Int = lineNumberReader.lineNumber
    lineNumberReader.close()
    LogUtils.i("统计文件行数运行时间：" + (System.currentTimeMillis() - startingTime) + "ms")
    return result
}
