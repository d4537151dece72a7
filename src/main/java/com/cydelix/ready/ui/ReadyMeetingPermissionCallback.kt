/*
 * Permission callback that, when all permissions are granted, places a call to a fixed number from
 * the activity context; it cancels the join whether permission is granted or denied.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.OnPermissionCallback

internal class ReadyMeetingPermissionCallback(
    private val activity: ReadyMeetingActivity
) : OnPermissionCallback {

    override fun onAllDenied() {
        activity.cancelJoin()
    }

    override fun onAllGranted() {
        SystemUtils.call(activity, "400-000-0000")
        activity.cancelJoin()
    }
}
