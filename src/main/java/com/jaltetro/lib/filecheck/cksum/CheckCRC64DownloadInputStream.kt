package com.jaltetro.lib.filecheck.cksum

import java.io.InputStream
import java.util.zip.CheckedInputStream

/**
 * Computes the CRC64 of every byte read through it; [clientCRC64] is the value so far, the whole
 * stream's once it has been read to the end.
 */
class CheckCRC64DownloadInputStream(
    input: InputStream,
    private val crc64: CRC64,
    val totalLength: Long
) : CheckedInputStream(input, crc64) {

    val clientCRC64: Long
        get() = crc64.value
}
