/*
 * Handles a tap on the voice call float window by marking the meeting as resuming from its
 * minimized state, then reopening VoiceCallActivity from the application context.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.TangInterface.MeetingMinimizeStatus

class VoiceCallFloatWindowCallbackHandler : IFloatWindowCallback {
    companion object {
        private const val TAG = "VoiceCallFloatWindow"

        /**
         * Returns only FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
         * from a non-activity context such as the one viewClick uses.
         */
        fun restoreFlags(): Int {
            return Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    override fun viewClick(context: Context?) {
        val ctx = TangSdkApp.getAppContext()
        LogUtil.i(
            TAG,
            "voice call float click, status before=${TangInterface.meetingMinimizeStatus}"
        )
        TangInterface.meetingMinimizeStatus = MeetingMinimizeStatus.RESUMING
        val intent = Intent(ctx, VoiceCallActivity::class.java)
        intent.flags = restoreFlags()
        LogUtil.i(TAG, "start VoiceCallActivity from voice float, flags=${intent.flags}")
        ctx.startActivity(intent)
    }
}
