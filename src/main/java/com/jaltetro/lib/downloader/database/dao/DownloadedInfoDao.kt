/*
 * Room queries over DownloadedInfo: a lookup and single-column updates keyed by the URL, path and
 * file-name triple, a bulk insert that replaces clashing rows, and cleanup by age, URL or path.
 */
package com.jaltetro.lib.downloader.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jaltetro.lib.downloader.database.DownloadedInfo

@Dao
interface DownloadedInfoDao {

    @Query("SELECT * FROM DownloadedInfo WHERE url=:url and path=:path and file_name=:fileName")
    fun findDownloadByUrl(url: String, path: String, fileName: String): DownloadedInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastDownloadInfoList(downloadedInfoList: List<DownloadedInfo>): List<Long>

    /**
     * This is an update, not an upsert, so it returns 0 when the triple has no row.
     */
    @Query("UPDATE DownloadedInfo SET finished=:finished WHERE url=:url and path=:path and file_name=:fileName")
    fun updateDownloadInfoFinished(url: String, path: String, fileName: String, finished: Long): Int

    @Query("UPDATE DownloadedInfo SET length=:length WHERE url=:url and path=:path and file_name=:fileName")
    fun updateDownloadInfoLength(url: String, path: String, fileName: String, length: Long): Int

    @Query("UPDATE DownloadedInfo SET status=:status WHERE url=:url and path=:path and file_name=:fileName")
    fun updateDownloadStatus(url: String, path: String, fileName: String, status: Int): Int

    @Query("SELECT count(*) FROM DownloadedInfo")
    fun getTotal(): Int

    /**
     * Sorting by ascending last_download puts the oldest rows first. With count 3 and 10 rows, the
     * 3 smallest timestamps come back.
     */
    @Query("SELECT * FROM DownloadedInfo ORDER BY last_download limit :count")
    fun getOldestWithCount(count: Int): List<DownloadedInfo>

    /**
     * Room expands the list into one placeholder per item. An empty list matches nothing and
     * returns 0.
     */
    @Query("DELETE FROM DownloadedInfo WHERE url in (:urls)")
    fun deleteAllByUrl(urls: List<String>): Int

    /**
     * The comparison is strict, so rows stamped exactly at launchTime are left out.
     */
    @Query("SELECT * FROM DownloadedInfo WHERE :launchTime < last_download ")
    fun findAfterLaunchTime(launchTime: Long): List<DownloadedInfo>

    @Query("DELETE FROM DownloadedInfo WHERE path in (:paths)")
    fun deleteAllByPaths(paths: List<String>): Int

}
