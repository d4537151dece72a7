/*
 * Loading-dialog dismiss handler that finishes the invite activity, or does nothing if the
 * activity is already finishing or destroyed.
 */
package com.cydelix.ready.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.callback.DismissCallback

internal class ReadyFromInviteLoadingDismissCallback(private val activity: ReadyFromInviteActivity) : DismissCallback {
    override fun onDismiss() {
        if (activity.isFinishing || activity.isDestroyed) return
        LogUtil.i("ReadyMeetingActivity", "onDismiss::be called")
        activity.finish()
    }
}
