/*
 * Holds one volatile flag that any thread can read; only an app whose package equals DEMO_PACKAGE
 * can change it.
 */
package com.cydelix.meeting.internal

import android.content.Context

object SdkInternalDebug {
    private const val DEMO_PACKAGE = "com.sellelor.sdk.meeting"

    @Volatile
    private var showWpsDocWatchTestEntry = false

    fun isShowWpsDocWatchTestEntry(): Boolean {
        return showWpsDocWatchTestEntry
    }

    fun setShowWpsDocWatchTestEntry(context: Context, enabled: Boolean) {
        // Calls from any other app are silently ignored.
        if (context.applicationContext.packageName != DEMO_PACKAGE) return
        showWpsDocWatchTestEntry = enabled
    }
}
