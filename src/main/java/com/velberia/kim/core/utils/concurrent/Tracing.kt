package com.velberia.kim.core.utils.concurrent

import android.util.Log

/**
 * Runs [block] for [mark]; an exception it throws is logged with the mark and not passed on, so
 * one failing listener or task does not stop the ones after it.
 */
inline fun runTraced(mark: String, block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        Log.e("KIMTrace", "$mark failed", e)
    }
}
