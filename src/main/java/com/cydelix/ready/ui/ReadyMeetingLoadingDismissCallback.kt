/*
 * Loading-dialog dismiss handler for the meeting activity that finishes it, except when a one-shot
 * suppress flag is set, an error dialog is showing, or the activity is already finishing or
 * destroyed.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.callback.DismissCallback

internal class ReadyMeetingLoadingDismissCallback(private val activity: ReadyMeetingActivity) : DismissCallback {
    override fun onDismiss() {
        // The suppress flag is consumed here: it is cleared and this dismissal is skipped, so only
        // one dismissal is ignored and later ones reach the checks below.
        if (activity.suppressNextLoadingDismissFinish) {
            activity.suppressNextLoadingDismissFinish = false
            LogUtil.i("ReadyMeetingActivity", "onDismiss::skip finish for error dialog")
            return
        }
        if (activity.isFinishing || activity.isDestroyed || activity.isShowingErrorDialog) return
        LogUtil.i("ReadyMeetingActivity", "onDismiss::be called")
        activity.finish()
    }
}
