/*
 * Handles float window callbacks for the activity class given at construction. onWaitingRoom
 * launches the waiting room from the top activity and finishes that activity only if it is of that
 * class. viewClick marks the meeting as resuming and reopens that activity from the application
 * context.
 */
package com.cydelix.meeting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.meeting.waiting.WaitingRoomActivity
import com.cydelix.sdk.TangInterface

open class DefaultFloatWindowCallbackHandler(private val clazz: Class<out Activity>) :
    IFloatWindowCallback {

    override fun onWaitingRoom(inWaitingRoom: Boolean) {
        LogUtil.i("FloatWindow", "stop share resume to waitingRoom")
        // Nothing happens when there is no top activity.
        ActivityManager.topActivity?.let { activity ->
            WaitingRoomActivity.launch(activity, true)
            if (activity.javaClass == clazz) {
                activity.finish()
            }
        }
    }

    override fun viewClick(context: Context?) {
        TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.RESUMING
        TangSdkApp.appContext.startActivity(
            Intent(TangSdkApp.appContext, clazz).apply {
                // NEW_TASK is needed to start from a non-activity context, and CLEAR_TOP removes
                // activities above an existing instance of clazz.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }
}
