/*
 * Logging contract with info, warning and error levels keyed by tag; errors may carry a throwable.
 */
package com.sellelor.sdk.messenger.util

interface ILogger {

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun e(tag: String, msg: String, throwable: Throwable?)
}
