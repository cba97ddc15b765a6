/*
 * Declares the Room database holding the single DownloadedInfo table, at schema version 1 with
 * schema export off.
 */
package com.jaltetro.lib.downloader.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.jaltetro.lib.downloader.database.dao.DownloadedInfoDao

@Database(entities = [DownloadedInfo::class], version = 1, exportSchema = false)
abstract class DownloadedInfoDatabase : RoomDatabase() {
    abstract fun downloadedInfoDao(): DownloadedInfoDao
}
