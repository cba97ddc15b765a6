/*
 * Room row that records one download's length, finished bytes, status and last_download,
 * identified by its URL, directory path and file name.
 */
package com.jaltetro.lib.downloader.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The triple is unique, so an insert with REPLACE overwrites the earlier row for the same URL,
 * path and name.
 */
@Entity(
    indices = [
        Index(value = ["url", "path", "file_name"], unique = true)
    ]
)
data class DownloadedInfo(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0,
    @ColumnInfo(name = "url")
    var url: String,
    @ColumnInfo(name = "path")
    var path: String,
    @ColumnInfo(name = "file_name")
    var fileName: String,
    @ColumnInfo(name = "length")
    var length: Long = 0,
    @ColumnInfo(name = "finished")
    var finished: Long = 0,
    @ColumnInfo(name = "last_download", defaultValue = "CURRENT_TIMESTAMP")
    var last_download: Long = 0,
    @ColumnInfo(name = "status")
    var status: Int = 0
)
