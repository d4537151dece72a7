/*
 * Posts and removes the single system notification of a chat call. createAndShowNotification makes
 * sure the high-importance call channel exists on Android 8 and later. It then passes the call
 * parameters, state and caller name to CallNotificationBuilder and posts the result under a fixed
 * id, and cancelNotify removes it by that id.
 */
package cn.norvavio.yun.meetingsdk.chatcall.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import chat.call.notification.CallNotificationBuilder
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper

/**
 * Shows the ongoing call notification that CallNotificationBuilder builds for a call state, and
 * cancels it. The host's notification config gives the icon; the call has its own channel and id.
 */
class ChatCallNotifyManager(
    context: Context,
    notifyConfig: KMeetingInitConfig.KMeetingNotificationConfig?
) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * The host's logo is used only when it is a positive resource id; a missing config or 0 falls
     * back to the SDK logo.
     */
    private val smallIcon = notifyConfig?.logo?.takeIf { it > 0 } ?: R.drawable.meetingsdk_ic_logo

    fun createAndShowNotification(
        context: Context,
        callParams: StartChatCallHelper.CallParams?,
        callState: CallState,
        callerName: String
    ) {
        if (callParams == null) {
            LogUtil.d(TAG, "createAndShowNotification callParams is null")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every show; creating a channel whose id already exists does not make a
            // second one.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.meetingsdk_voice_calling),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
        // Because the id is fixed, each post replaces the notification already shown rather than
        // stacking a new one, for instance when the state moves from CALLING to CALL_CONNECTED.
        notificationManager.notify(
            NOTIFICATION_ID,
            CallNotificationBuilder.buildCallNotification(
                context, smallIcon, CHANNEL_ID, callParams, callState, callerName
            )
        )
    }

    fun cancelNotify() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    companion object {
        private const val TAG = "ChatCallNotifyManager"
        private const val CHANNEL_ID = "KMeetingChatCallChannel"
        private const val NOTIFICATION_ID = 100022
    }
}
