/*
 * Holds a companion initialization flag and a volatile instance reference for the database
 * manager, which releaseSelf resets to uninitialized and null.
 */
package com.norvavio.woa.sdk.db

import androidx.annotation.Keep
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.atomic.AtomicBoolean

class AppDataBaseManager {

    /**
     * 释放自身
     */
    @Keep
    private fun releaseSelf() {
        WLog.info("db-AccountToggle", "call ${AppDataBaseManager::class.java.simpleName}.releaseSelf")
        initialized.set(false)
        instance = null
    }

    companion object {

        private val initialized = AtomicBoolean(false)

        @Volatile
        private var instance: AppDataBaseManager? = null

    }
}
