/*
 * Uses a ContentProvider only as a startup hook. Android creates providers before the
 * Application's onCreate, so this onCreate brings up logging, the KIM runtime, the database
 * modification scheduler and the crash handler early in process start. The provider serves no
 * data: query, getType and insert return null, and delete and update return zero.
 */
package com.velberia.kim.core

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.utils.CrashHandler
import com.velberia.kim.core.utils.KIMAppRuntime
import com.norvavio.woa.lib.utils.ExceptionUtil
import com.norvavio.woa.lib.wlog.WLog

class KIMCoreInitProvider : ContentProvider() {
    companion object {
        private const val TAG = "KIMCoreInitProvider"
    }

    override fun onCreate(): Boolean {
        WLog.i(TAG, "onCreate")
        // The let block runs only when the application context casts to Application; otherwise
        // only the log and runtime setup are skipped, and the scheduler and crash handler below
        // still start.
        try {
            (context?.applicationContext as? Application)?.let {
                // 初始化wlog
                WLog.init(it)
                //初始化kim 运行时
                KIMAppRuntime.init(it)
            } ?: let {
                WLog.i(TAG, "onCreate, app is null")
            }
            //初始化db修改调度器
            DbModificationScheduler.getInstance()
            //初始化crash handler
            CrashHandler.init()
        } catch (exception: Exception) {
            // Exceptions are logged and swallowed so process start does not crash, but any step
            // after the failing one is skipped.
            WLog.i(TAG, "onCreate, exception: ${ExceptionUtil.toLogString(exception)}")
        }
        // Returning true reports the provider as loaded even when initialisation threw.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Queries are only logged; null means no cursor is ever returned.
        WLog.i(TAG, "query uri: $uri")
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

}
