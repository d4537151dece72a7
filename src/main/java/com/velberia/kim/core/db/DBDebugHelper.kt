package com.velberia.kim.core.db

import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteTrace
import com.tencent.wcdb.room.db.WCDBDatabase
import com.norvavio.woa.lib.utils.DebugUtil
import com.norvavio.woa.lib.wlog.WLog

object DBDebugHelper {

    @JvmStatic
    fun dumpPragmaInfo(db: SupportSQLiteDatabase) {
        if (!DebugUtil.isDebug()) {
            return
        }
        WLog.d("DebugHelper", "dumpPragmaInfo， ${Thread.currentThread()}")
        val cacheSize = queryPragma(db, "cache_size")
        val cacheSizeInfo = "cache_size = %s".format(cacheSize)
        WLog.d("DebugHelper", cacheSizeInfo)
        WLog.d("DebugHelper", "synchronous = ${queryPragma(db, "synchronous")}")
        WLog.d("DebugHelper", "mmap_size = ${queryPragma(db, "mmap_size")}")
        WLog.d("DebugHelper", "temp_store = ${queryPragma(db, "temp_store")}")
    }

    @JvmStatic
    fun setDebugTraceCallback(db: SupportSQLiteDatabase) {
        if (!DebugUtil.isDebug()) {
            return
        }
        if (db !is WCDBDatabase) {
            return
        }
        WLog.d("DebugHelper", "setDebugTraceCallback, enter.")
        db.innerDatabase.setTraceCallback(object : SQLiteTrace {
            override fun onConnectionObtained(
                database: SQLiteDatabase?,
                sql: String?,
                time: Long,
                flag: Boolean
            ) {
                val log = "onConnectionObtained(%s, %s, %s)".format(flag, time, sql)
                WLog.trace("DebugHelper", log)
            }

            // Only flag, time and sql are logged here; the collected SQL traces and stack traces
            // are ignored.
            override fun onConnectionPoolBusy(
                database: SQLiteDatabase?,
                sql: String?,
                time: Long,
                flag: Boolean,
                sqlTraces: List<SQLiteTrace.TraceInfo<String>>?,
                stackTraces: List<SQLiteTrace.TraceInfo<Array<StackTraceElement>>>?
            ) {
                val log = "onConnectionPoolBusy(%s, %s, %s)".format(flag, time, sql)
                WLog.trace("DebugHelper", log)
            }

            override fun onDatabaseCorrupted(database: SQLiteDatabase?) {
                WLog.trace("DebugHelper", "onDatabaseCorrupted")
            }

            // For example, a statement with cost 29 is dropped and one with cost 30 is logged,
            // with result and cost ahead of the SQL text.
            override fun onSQLExecuted(database: SQLiteDatabase?, sql: String?, result: Int, cost: Long) {
                // 耗时 >= 30 的sql语句打印
                if (cost >= 30) {
                    val log = "onSQLExecuted(%s, %s, %s)".format(result, cost, sql)
                    WLog.trace("DebugHelper", log)
                }
            }
        })
    }

    private fun queryPragma(database: SupportSQLiteDatabase?, name: String): String {
        return try {
            val cursor = database?.query("PRAGMA %s;".format(name))
            if (cursor == null) {
                ""
            } else {
                try {
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndex(name)
                    cursor.getString(index)
                } finally {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

}
