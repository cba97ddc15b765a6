/*
 * Single access point to the downloaded-info table, where each method forwards to
 * DownloadedInfoDao through a Room database that opens lazily. Most rows are addressed by the URL,
 * path and file-name triple, and cleanup works by age, URL or path.
 */
package com.jaltetro.lib.downloader.database

import android.content.Context
import androidx.room.Room
import com.jaltetro.lib.downloader.ktx.single.SingletonHolder

class DownloadedInfoRepository(context: Context) {

    /**
     * The database is built on the first DAO call, not in the constructor. Under Room's defaults,
     * queries must run off the main thread, and a schema version change with no migration drops
     * all stored rows.
     */
    private val db by lazy {
        Room.databaseBuilder(context, DownloadedInfoDatabase::class.java, "jojo_lib_downloaded_info_db")
            .fallbackToDestructiveMigration()
            .build()
    }

    fun findDownloadedInfoByUrl(
        url: String,
        path: String,
        fileName: String
    ): DownloadedInfo? {
        return db.downloadedInfoDao().findDownloadByUrl(url, path, fileName)
    }

    /**
     * Returns how many rows changed. A result of 0 means no row has this triple, and no row is
     * inserted.
     */
    fun updateDownloadFinished(
        url: String,
        path: String,
        fileName: String,
        finished: Long
    ): Int {
        return db.downloadedInfoDao().updateDownloadInfoFinished(
            url = url,
            path = path,
            fileName = fileName,
            finished = finished
        )
    }

    fun updateDownloadLength(
        url: String,
        path: String,
        fileName: String,
        length: Long
    ): Int {
        return db.downloadedInfoDao().updateDownloadInfoLength(
            url = url,
            path = path,
            fileName = fileName,
            length = length
        )
    }

    fun updateDownloadStatus(
        url: String,
        path: String,
        fileName: String,
        status: Int
    ): Int {
        return db.downloadedInfoDao().updateDownloadStatus(
            url = url,
            path = path,
            fileName = fileName,
            status = status
        )
    }

    /**
     * When the triple clashes, the old row is deleted and this one is inserted. An id of 0 lets
     * Room assign a new id, and one id is returned per item.
     */
    fun insertLastDownloadInfoList(
        downloadedInfoList: List<DownloadedInfo>
    ): List<Long> {
        return db.downloadedInfoDao().insertLastDownloadInfoList(downloadedInfoList)
    }

    fun getTotal(): Int {
        return db.downloadedInfoDao().getTotal()
    }

    fun getOldestWithCount(count: Int): List<DownloadedInfo> {
        return db.downloadedInfoDao().getOldestWithCount(count)
    }

    /**
     * Matches on URL alone, so rows for that URL under any path or file name are deleted too.
     */
    fun deleteAllByUrls(
        urls: List<String>
    ): Int {
        return db.downloadedInfoDao().deleteAllByUrl(urls)
    }

    fun findAfterLaunchTime(launchTime: Long): List<DownloadedInfo> {
        return db.downloadedInfoDao().findAfterLaunchTime(launchTime)
    }

    fun deleteAllByPaths(
        paths: List<String>
    ): Int {
        return db.downloadedInfoDao().deleteAllByPaths(paths)
    }

    /**
     * The companion passes the constructor to SingletonHolder as a factory that takes a Context.
     */
    companion object : SingletonHolder<DownloadedInfoRepository, Context>(::DownloadedInfoRepository)

}
