/*
 * A Room database at schema version 1 with the single entity DownloadInfo; downloadInfoDao returns
 * its generated accessor.
 */
package cn.ralneza.tools.jdownloader.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.download.dao.DownloadInfoDao
import app.download.DownloadInfo

@Database(entities = [DownloadInfo::class], version = 1)
abstract class DownloadInfoDatabase : RoomDatabase() {
    abstract fun downloadInfoDao():DownloadInfoDao
}
