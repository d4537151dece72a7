/*
 * Provides an encrypted Room database of browser tabs and records, stored in a separate directory
 * for each user under the app data directory. getDatabase builds it lazily under a class-wide
 * lock, and builds a new one whenever the requested user differs from the cached one, closing the
 * old instance afterwards. Each build first asks DbKeyHelper whether the stored key is valid. If
 * it is not, the build deletes the same-named database from every user directory before opening
 * the new one through a WCDB cipher helper.
 */
package com.norvavio.woa.sdk.db.migration.browser

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tencent.wcdb.database.SQLiteCipherSpec
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory
import com.norvavio.woa.lib.utils.AppUtil
import com.norvavio.woa.sdk.db.migration.browser.dao.BrowserCacheDao
import com.norvavio.woa.sdk.db.migration.browser.dao.BrowserDao
import com.norvavio.woa.sdk.db.migration.browser.entity.BrowserRecord
import com.norvavio.woa.sdk.db.migration.browser.entity.BrowserTab
import java.io.File
import java.util.Objects

@Database(
    entities = [
        BrowserTab::class,
        BrowserRecord::class
    ],
    version = 1,
    exportSchema = false
)
internal abstract class MigrationBrowserDatabase : RoomDatabase() {
    abstract val browserDao: BrowserDao
    abstract val browserCacheDao: BrowserCacheDao

    companion object {
        private const val DB_NAME = "sdk-browser.db"

        @Volatile
        private var instance: MigrationBrowserDatabase? = null
        /**
         * This is not volatile. It is only read and written inside the lock.
         */
        private var currentUserId: String? = null

        private fun buildDatabase(context: Context, userId: String): MigrationBrowserDatabase {
            // Runs before the key is fetched below, so any deletion of same-named databases has
            // finished before the new file is opened.
            cleanupIfNeeded(context, DB_NAME)
            val cipherSpec: SQLiteCipherSpec = SQLiteCipherSpec()
                .setPageSize(4096)
                .setKDFIteration(64000)

            val helperFactory: WCDBOpenHelperFactory =
                WCDBOpenHelperFactory()
                    .passphrase(DbKeyHelper.getKey(context).toByteArray())
                    .cipherSpec(cipherSpec)
                    .writeAheadLoggingEnabled(true)
                    .asyncCheckpointEnabled(true)
            // For user "u1" the file is <parent of filesDir>/u1/db/sdk-browser.db. addMigrations()
            // registers none, so fallbackToDestructiveMigration recreates the tables whenever the
            // stored version differs.
            return Room.databaseBuilder(
                context,
                MigrationBrowserDatabase::class.java,
                "${getDatabaseDir(context, userId)}${File.separator}$DB_NAME"
            )
                // 允许后台和前台进程同时操作数据库
                .enableMultiInstanceInvalidation()
                .openHelperFactory(helperFactory)
                .fallbackToDestructiveMigration()
                .addMigrations()
                .build()
        }

        // 删除每个用户目录下的同名数据库
        private fun deleteOtherUserDatabases(context: Context, dbName: String) {
            // Treats every non-file entry in the app data directory as a user directory and
            // deletes db/<dbName> inside each one through WCDB's deleteDatabase.
            val children = context.filesDir.parentFile.listFiles()
            children.forEach { userDataDir ->
                if (!userDataDir.isFile) {
                    SQLiteDatabase.deleteDatabase(File(userDataDir, "db${File.separator}$dbName"))
                }
            }
        }

        private fun getDatabaseDir(context: Context, userId: String): String {
            val userDataFile =
                File(context.filesDir.parentFile, "${userId}${File.separator}db")
            // Creates the whole directory chain when it is missing, so Room has a place to create
            // the database file.
            if (!userDataFile.exists()) {
                userDataFile.mkdirs()
            }
            return userDataFile.absolutePath
        }

        private fun cleanupIfNeeded(context: Context, dbName: String) {
            if (!DbKeyHelper.isKeyValid(context)) {
                deleteOtherUserDatabases(context, dbName)
            }
        }

        fun getDatabase(userId: String): MigrationBrowserDatabase {
            // A rebuild happens when there is no instance yet or the user changed. The check
            // runs under the lock so that only one thread builds.
            synchronized(MigrationBrowserDatabase::class.java) {
                // Objects.equals treats the null currentUserId of the first call as a mismatch; a
                // request for the same user returns the cached instance unchanged.
                if (instance == null || !Objects.equals(currentUserId, userId)) {
                    val context: Context = AppUtil.getApplication()
                    // The old instance is closed only after the new one is assigned, so the field
                    // never points at a closed database.
                    val previous = instance
                    instance = buildDatabase(context, userId)
                    currentUserId = userId
                    previous?.close()
                }
                return instance!!
            }
        }
    }
}
