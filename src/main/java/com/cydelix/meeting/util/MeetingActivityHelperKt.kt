@file:JvmName("MeetingActivityHelperKt")

package com.cydelix.meeting.util

import android.app.Activity

/**
 * Finishes the activity, removing its task too when it is the task root.
 */
internal fun Activity.safeFinish() {
    if (isTaskRoot) {
        finishAndRemoveTask()
    } else {
        finish()
    }
}
