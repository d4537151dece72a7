/*
 * Logging hooks whose defaults forward to android Log, with null messages logged as empty strings.
 */
package com.sellelor.dsbridge

import android.util.Log

interface JSLogger {
    fun d(tag: String, message: String? = "") {
        Log.d(tag, message ?: "")
    }

    fun e(tag: String, message: String? = "") {
        Log.e(tag, message ?: "")
    }

    fun w(tag: String, message: String? = "") {
        Log.w(tag, message ?: "")
    }

    fun i(tag: String, message: String? = "") {
        Log.i(tag, message ?: "")
    }
}
