/*
 * Builds the ongoing notification that keeps a meeting service in the foreground, and lets callers
 * cancel it again. The constructor and setOutLookConfig copy caller settings into the out* fields,
 * and each private getter falls back to a built-in default when its field is null, empty or
 * non-positive. createAndShowNotification lazily fetches the NotificationManager and creates the
 * channel, builds the notification from those getters, then hands it to startForeground.
 * cancelNotification reuses the cached manager, so it only acts after a show and before onDestroy
 * clears that cache.
 */
package cn.norvavio.yun.meetingsdk.common

import app.meeting.entry.MeetingNotificationStrings

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeetingInitConfig
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingThirdActivity

/**
 * Kept from code shrinking by the annotation; one instance holds both the notification settings
 * and the cached system manager.
 */
@Keep
class MeetingNotifyManager(
    var context: Context?,
    notifyConfig: KMeetingInitConfig.KMeetingNotificationConfig?
) {

    /**
     * When non-null, this intent replaces the default meeting screen as the tap target; it is read
     * each time a notification is built.
     */
    var outerPendingIntent: PendingIntent? = null
    private var mNotifyManager: NotificationManager? = null
    /**
     * Holds the id of the channel once created, so the channel is registered only once per
     * instance; onDestroy resets it.
     */
    private var mNotifyChannelId: String? = null
    private var outTitleTxt: String? = null
    private var outContentTxt: String? = null
    @DrawableRes
    private var outSmallIcon: Int? = null
    private var outNotificationChannelId: String? = null
    private var outNotificationChannelName: String? = null
    private var outNotificationId: Int? = null

    /**
     * A null config leaves every out* field null, so each getter returns its default.
     */
    init {
        notifyConfig?.let { config ->
            outNotificationChannelId = config.channelId
            outNotificationChannelName = config.channelName
            outNotificationId = config.notificationId
            setOutLookConfig(config.title, config.content, config.logo)
        }
    }

    /**
     * Null arguments keep the earlier value, so a field cannot be cleared back to null here; an
     * empty title or content is stored but the getters treat it as unset.
     */
    fun setOutLookConfig(
        titleTxt: String? = null,
        contentTxt: String? = null,
        @DrawableRes smallIcon: Int? = null
    ) {
        titleTxt?.let { outTitleTxt = it }
        contentTxt?.let { outContentTxt = it }
        smallIcon?.let { outSmallIcon = it }
    }

    /**
     * Passes no service type, so the service is started without one and the Boolean result is
     * dropped.
     */
    fun createAndShowNotification(service: Service?) {
        LogUtil.d(TAG, "createAndShowNotification | service=$service")
        createAndShowNotification(service, null)
    }

    /**
     * Create and show foreground service notification
     * @param service The service to show notification for
     * @param foregroundServiceType The foreground service type (for Android 10+), null means no type specified
     */
    fun createAndShowNotification(service: Service?, foregroundServiceType: Int? = null): Boolean {
        LogUtil.d(TAG, "createAndShowNotification | service=$service, foregroundServiceType=$foregroundServiceType")
        // With no context, or no service, nothing is posted and the call returns false.
        context?.let { context ->
            if (service == null) return false
            // On Android O and later the channel must exist before the notification is posted to
            // it.
            val channelId = getAndCreateNotifyChannelId() ?: return false
            val notificationBuilder: Notification =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(getSmallIcon())
                    .setContentTitle(getTitle())
                    .setContentText(getContentTxt())
                    .setContentIntent(getPendingIntent(context))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .build()
            // FLAG_NO_CLEAR is added on top of setOngoing so a clear-all action in the shade does
            // not remove the notification.
            notificationBuilder.flags =
                notificationBuilder.flags or Notification.FLAG_NO_CLEAR
            val notificationId = getNotificationId()
            try {
                // Use the newer startForeground method with foreground service type for Android 10+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && foregroundServiceType != null) {
                    LogUtil.d(TAG, "createAndShowNotification | startForeground with type: $foregroundServiceType")
                    service.startForeground(notificationId, notificationBuilder, foregroundServiceType)
                } else {
                    LogUtil.d(TAG, "createAndShowNotification | startForeground without type")
                    service.startForeground(notificationId, notificationBuilder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "createAndShowNotification exception: ${e.message}")
                return false
            }
            return true
        }
        return false
    }

    /**
     * Does nothing until a show has cached mNotifyManager, and again after onDestroy.
     */
    fun cancelNotification() {
        LogUtil.d(TAG, "cancelNotification | notificationId=${getNotificationId()}")
        mNotifyManager?.let {
            if (getNotificationId() > 0) {
                try {
                    // Uses the same getter as the show path, so the id matches the posted
                    // notification; outNotificationId is only set in init.
                    it.cancel(getNotificationId())
                } catch (e: Exception) {
                    e.printStackTrace()

                    LogUtil.e(TAG, "canelNotification exception: ${e.message}")
                }
            }
        }
    }

    /**
     * 获取跳转ChatCallMainActivity的pendingIntent
     */
    fun getChatCallPendingIntent(mHost: Activity?): PendingIntent? {
        return if (mHost == null) {
            null
        } else {
            val intent = Intent(mHost, ChatCallMainActivity::class.java)
            intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From Android S a mutability flag is required, so the immutable flag is used there;
            // older versions use FLAG_UPDATE_CURRENT, which replaces the extras of a matching
            // existing PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    mHost,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    mHost,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
        }
    }

    /**
     * Returns null only when context is null; on versions before O no channel object is created
     * and only the id is recorded.
     */
    private fun getAndCreateNotifyChannelId(): String? {
        context?.apply {
            if (mNotifyManager == null) {
                mNotifyManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // TextUtils.isEmpty is true for null, so the first call and the first call after
            // onDestroy both register the channel.
            if (TextUtils.isEmpty(mNotifyChannelId)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notifyChannel = NotificationChannel(
                        getNotificationChannelId(),
                        getNotificationChannelName(),
                        getImportance()
                    )
                    mNotifyManager?.createNotificationChannel(notifyChannel)
                }
                mNotifyChannelId = getNotificationChannelId()
            }
            return mNotifyChannelId
        }
        return null
    }

    private fun getTitle(): String {
        return outTitleTxt?.takeIf { it.isNotEmpty() }
            ?: AppUtil.getString(MeetingBaseResources.string.meetingbase_meeting)
    }

    private fun getContentTxt(): String {
        return outContentTxt?.takeIf { it.isNotEmpty() }
            ?: AppUtil.getString(MeetingSdkResources.string.meetingsdk_notify_bar_content)
    }

    @DrawableRes
    private fun getSmallIcon(): Int {
        // Resource ids of zero or below are treated as unset and replaced by the SDK logo.
        return outSmallIcon?.takeIf { it > 0 } ?: MeetingSdkResources.drawable.meetingsdk_ic_logo
    }

    private fun getNotificationId(): Int {
        // A configured id of 0 or -5 both yield 100021; the same value is used when showing and
        // when cancelling.
        return outNotificationId?.takeIf { it > 0 } ?: 100021
    }

    private fun getNotificationChannelId(): String {
        // Used both as the channel id and as the id passed to the builder, so both must come from
        // this getter.
        return outNotificationChannelId?.takeIf { it.isNotEmpty() }
            ?: "KMeetingRtcChannel"
    }

    private fun getNotificationChannelName(): String {
        return outNotificationChannelName?.takeIf { it.isNotEmpty() }
            ?: AppUtil.getString(MeetingNotificationStrings.rtcServiceNotification)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun getImportance(): Int {
        // High importance applies only to the channel's first creation on O and later.
        return NotificationManager.IMPORTANCE_HIGH
    }

    /**
     * Priority order: a null context gives null, then outerPendingIntent, then a new intent to the
     * meeting screen.
     */
    private fun getPendingIntent(context: Context?): PendingIntent? {
        if (context == null) {
            return null
        }
        if (outerPendingIntent != null) {
            return outerPendingIntent;
        }
        // CommonApp.isThird() picks MeetingThirdActivity; otherwise the tap opens MeetingActivity.
        val intent = if (CommonApp.isThird()) {
            Intent(context, MeetingThirdActivity::class.java)
        } else {
            Intent(context, MeetingActivity::class.java)
        }
        // Marks the launch as coming from the notification bar, the same extra as the chat-call
        // intent.
        intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
        // The intent may be fired from a non-Activity context, which requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Clears context and the cached manager, so later show calls return false and
     * cancelNotification does nothing; call cancelNotification first if the notification must go.
     * The out* settings and outerPendingIntent are kept.
     */
    fun onDestroy() {
        this.context = null
        mNotifyManager = null
        mNotifyChannelId = null
    }

    companion object {
        const val TAG = "MeetingNotifyManager"
    }
}
