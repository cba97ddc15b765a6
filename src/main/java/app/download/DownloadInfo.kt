/*
 * Room table row for one stored download, keyed by a generated id, with length, size range, status
 * and block fields.
 */
package app.download

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on url, path and file_name allows one row per triple. An insert that repeats
 * all three values conflicts with the existing row.
 */
@Entity(
    indices = [Index(value = ["url", "path", "file_name"], unique = true)]
)
/**
 * Because of autoGenerate, an id of 0 counts as unset and SQLite assigns the next rowid on insert.
 */
data class DownloadInfo(
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "path")
    val path: String,
    @ColumnInfo(name = "file_name")
    val fileName: String,
    @ColumnInfo(name = "length")
    var length: Long = 0L,
    @ColumnInfo(name = "start_size")
    val startSize: Long = 0L,
    @ColumnInfo(name = "end_size")
    val endSize: Long = 0L,
    @ColumnInfo(name = "current_size")
    val currentSize: Long = 0L,
    @ColumnInfo(name = "download_time",defaultValue = "CURRENT_TIMESTAMP")
    val downloadTime: Long = 0L,
    @ColumnInfo(name = "status")
    val status: Int = 0,
    @ColumnInfo(name = "block_count")
    val blockCount: Int = 0,
    @ColumnInfo(name = "block_num")
    val blockNum: Int = 0
)
