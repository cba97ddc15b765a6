/*
 * Implements the download-record database. The open helper creates the DownloadedInfo table and a
 * unique index on url, path and file name, and a private DAO runs every query as raw SQL on that
 * table. Reads go through query and writes through the writable database of the same open helper.
 * Writes keyed on url, path and file name touch at most one row because of the unique index, and
 * inserts replace a clashing row instead of failing.
 */
package com.jaltetro.lib.downloader.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.jaltetro.lib.downloader.database.dao.DownloadedInfoDao

/**
 * What room-compiler generates for [DownloadedInfoDatabase] (the build runs no annotation processor):
 * Room.databaseBuilder loads this class by name. The table follows [DownloadedInfo]'s annotations.
 */
@Suppress("ClassName")
class DownloadedInfoDatabase_Impl : DownloadedInfoDatabase() {

    /**
     * Built once on first use under lazy's default lock, so every caller shares one DAO.
     */
    private val dao by lazy { Dao(this) }

    override fun downloadedInfoDao(): DownloadedInfoDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Version 1 must match the @Database version. The two trailing strings fill
        // RoomOpenHelper's identity and legacy hash arguments, which it checks against those
        // stored in the database.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Columns mirror what Cursor.row reads below. Because id is AUTOINCREMENT, a row
                // inserted without an id gets a new key that is never reused.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `DownloadedInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`url` TEXT NOT NULL, `path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `length` INTEGER NOT NULL, " +
                        "`finished` INTEGER NOT NULL, `last_download` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `status` INTEGER NOT NULL)"
                )
                // This unique index is what makes CONFLICT_REPLACE in insertLastDownloadInfoList
                // overwrite an earlier record for the same download.
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_DownloadedInfo_url_path_file_name` ON `DownloadedInfo` (`url`, `path`, `file_name`)"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) = db.execSQL("DROP TABLE IF EXISTS `DownloadedInfo`")

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Stores the opened database on the RoomDatabase and starts invalidation tracking
                // for it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "downloaded_info_v1", "downloaded_info_v1")
        // Builds the SQLite helper from Room's configured factory and database name, with
        // RoomOpenHelper as callback so creation and opening pass through the delegate above.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "DownloadedInfo")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `DownloadedInfo`")
    }

    private class Dao(private val db: DownloadedInfoDatabase_Impl) : DownloadedInfoDao {
        private val write get() = db.openHelper.writableDatabase

        /**
         * Turns each row into a DownloadedInfo until moveToNext fails. use closes the cursor, and
         * a query with no rows gives an empty list.
         */
        private fun list(sql: String, vararg args: Any): List<DownloadedInfo> =
            db.query(SimpleSQLiteQuery(sql, args)).use { c -> generateSequence { if (c.moveToNext()) c.row() else null }.toList() }

        /**
         * Reads columns by name, so SELECT * order does not matter; a missing column throws
         * IllegalArgumentException.
         */
        private fun Cursor.row() = DownloadedInfo(
            id = getLong(getColumnIndexOrThrow("id")),
            url = getString(getColumnIndexOrThrow("url")),
            path = getString(getColumnIndexOrThrow("path")),
            fileName = getString(getColumnIndexOrThrow("file_name")),
            length = getLong(getColumnIndexOrThrow("length")),
            finished = getLong(getColumnIndexOrThrow("finished")),
            last_download = getLong(getColumnIndexOrThrow("last_download")),
            status = getInt(getColumnIndexOrThrow("status")),
        )

        /**
         * Binds args in order to the ? marks and returns how many rows were changed or deleted.
         */
        private fun update(sql: String, vararg args: Any): Int =
            write.compileStatement(sql).use { st -> SimpleSQLiteQuery.bind(st, args); st.executeUpdateDelete() }

        /**
         * One placeholder per item: n = 3 gives "?,?,?".
         */
        private fun inList(n: Int) = List(n) { "?" }.joinToString(",")

        /**
         * Matches the uniquely indexed triple, so at most one row comes back; returns null when
         * there is none.
         */
        override fun findDownloadByUrl(url: String, path: String, fileName: String): DownloadedInfo? =
            list("SELECT * FROM DownloadedInfo WHERE url=? and path=? and file_name=?", url, path, fileName).firstOrNull()

        override fun insertLastDownloadInfoList(downloadedInfoList: List<DownloadedInfo>): List<Long> =
            downloadedInfoList.map { info ->
                val values = ContentValues().apply {
                    // An id of 0 is left out so SQLite assigns a new one. Any other id is written
                    // and, with CONFLICT_REPLACE, replaces the row holding it.
                    if (info.id != 0L) put("id", info.id)
                    put("url", info.url); put("path", info.path); put("file_name", info.fileName)
                    put("length", info.length); put("finished", info.finished)
                    put("last_download", info.last_download); put("status", info.status)
                }
                write.insert("DownloadedInfo", SQLiteDatabase.CONFLICT_REPLACE, values)
            }

        /**
         * Like the two updates below, this changes only the row with this url, path and file name,
         * and returns 0 when no such record exists.
         */
        override fun updateDownloadInfoFinished(url: String, path: String, fileName: String, finished: Long) =
            update("UPDATE DownloadedInfo SET finished=? WHERE url=? and path=? and file_name=?", finished, url, path, fileName)

        override fun updateDownloadInfoLength(url: String, path: String, fileName: String, length: Long) =
            update("UPDATE DownloadedInfo SET length=? WHERE url=? and path=? and file_name=?", length, url, path, fileName)

        override fun updateDownloadStatus(url: String, path: String, fileName: String, status: Int) =
            update("UPDATE DownloadedInfo SET status=? WHERE url=? and path=? and file_name=?", status, url, path, fileName)

        override fun getTotal(): Int =
            db.query(SimpleSQLiteQuery("SELECT count(*) FROM DownloadedInfo")).use { if (it.moveToFirst()) it.getInt(0) else 0 }

        /**
         * Oldest first by last_download, with count bound as the LIMIT, so count 5 on 3 rows
         * returns all 3.
         */
        override fun getOldestWithCount(count: Int) =
            list("SELECT * FROM DownloadedInfo ORDER BY last_download limit ?", count)

        override fun deleteAllByUrl(urls: List<String>) =
            update("DELETE FROM DownloadedInfo WHERE url in (${inList(urls.size)})", *urls.toTypedArray())

        override fun findAfterLaunchTime(launchTime: Long) =
            list("SELECT * FROM DownloadedInfo WHERE ? < last_download ", launchTime)

        override fun deleteAllByPaths(paths: List<String>) =
            update("DELETE FROM DownloadedInfo WHERE path in (${inList(paths.size)})", *paths.toTypedArray())
    }
}
