/*
 * Keeps the app alive in the foreground during a conference: it shows a silent persistent
 * notification whose tap comes back as a private broadcast and reopens the meeting screen. Every 5
 * seconds it also checks whether the meeting screens have vanished while the conference still
 * runs, and if so exits the conference and kills the process. The companion start call checks
 * foreground-service types first. After that, onCreate registers the receiver, and each
 * onStartCommand calls setForeground and may start the polling timer. The enabled flag, guarded by
 * lock, is shared by onDestroy, the Timer thread and a main-thread coroutine, so no exit runs once
 * destruction has begun.
 */
package com.cydelix.service.keeplive

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.common.ActivityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.ui.VoiceCallActivity
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.utils.SystemUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KeepLiveService : Service(), CoroutineScope {

    companion object {
        const val TAG = "KeepLiveService"

        /**
         * On API 34+ a nonzero type mask from PermissionManager counts as permission; that same
         * mask is later passed to startForeground. Older versions always return true.
         */
        private fun canStartForegroundService(context: Context): Boolean {
            // Android 14+ (API 34) requires specific permissions for foreground services
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                com.cydelix.common.permission.PermissionManager.getAvailableForegroundServiceTypes(context) != 0
            } else {
                // Older versions need no foreground service type check
                true
            }
        }

        /**
         * Returns without starting anything when the mask is 0. ContextCompat uses
         * startForegroundService on O+, which obliges the service to call startForeground soon,
         * hence setForeground in every onStartCommand path. Exceptions, such as the system
         * refusing a background start, are logged and swallowed.
         */
        fun startService(context: Context) {
            LogUtil.i(TAG, "start service")
            val canStart = canStartForegroundService(context)
            LogUtil.i(TAG, "Can start foreground service: $canStart")

            if (!canStart) {
                LogUtil.w(TAG, "No foreground service permissions available, not starting service")
                return
            }

            val intent = Intent(context, KeepLiveService::class.java)
            try {
                androidx.core.content.ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "startService exception: ${e.message}")
            }
        }

        /**
         * Stopping leads to onDestroy, which disables and cancels the polling timer.
         */
        fun stopService(context: Context) {
            LogUtil.i(TAG, "stop service")
            val intent = Intent(context, KeepLiveService::class.java)
            try {
                context.stopService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "stopService exception: ${e.message}")
            }
        }
    }
    
    /**
     * The same action string goes into the PendingIntent and the receiver's IntentFilter; the two
     * must match for a notification tap to arrive.
     */
    private val NOTIFICATION_ACTION = "gnet_notification_click"

    /**
     * Main dispatcher, so the launch inside the timer task runs its exit logic on the main thread
     * rather than the Timer thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var notificationManager: NotificationManager? = null
    private var receiver: NotificationBroadcastReceiver? = null
    /**
     * Created at most once per service instance; null means polling has not started yet.
     */
    private var timer: Timer? = null
    /**
     * Cleared in onDestroy; both the timer task and the exit coroutine read it only while holding
     * lock.
     */
    internal var enabled = true
    internal val lock = Any()

    /**
     * Cancels every notification this app posted, not just the foreground one; does nothing if
     * setForeground never set the manager.
     */
    @Synchronized
    private fun cleanMsgNotify() {
        notificationManager?.cancelAll()
    }

    /**
     * True if ActivityManager tracks either the video or the voice meeting screen.
     */
    private fun hasAnyMeetingActivity(): Boolean {
        return ActivityManager.hasActivity(InMeetingActivity::class.java)
                || ActivityManager.hasActivity(VoiceCallActivity::class.java)
    }

    /**
     * On O+ builds a channel "gnet_service" with lights, vibration and sound off, then posts
     * notification id 1 via startForeground. Any exception makes the service stop itself. Below O
     * nothing happens here, and the final check is skipped.
     */
    private fun setForeground() {
        var canStartService = false
        LogUtil.i(TAG, "before startForeground $this")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Set before any call that can throw, so only the catch block can turn it back to
                // false.
                canStartService = true
                val notificationChannelId = "gnet_service"
                val notificationChannelName = getString(AppResources.string.gnet_meeting_service_message)
                var channel: NotificationChannel? = null
                channel = NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT)
                channel!!.enableLights(false)
                channel.enableVibration(false)
                channel.vibrationPattern = longArrayOf(0)
                channel.setSound(null, null)
                notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager?.let {
                    it.createNotificationChannel(channel)
                    val notificationIntent = Intent()
                    notificationIntent.action = NOTIFICATION_ACTION
                    // Request code 0 with the same action means repeated calls resolve to the same
                    // PendingIntent. Before S, FLAG_ONE_SHOT lets it be sent only once.
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                    }
                    val builder = NotificationCompat.Builder(this, notificationChannelId)
                    val notification = builder
                            .setContentTitle(SystemUtils.getAppName(this))
                            .setContentText(getString(AppResources.string.gnet_meeting_service_message))
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(applicationInfo.icon)
                            .setLargeIcon(
                                BitmapFactory.decodeResource(
                                    resources,
                                    applicationInfo.icon
                                )
                            )
                            .setContentIntent(pendingIntent)
                            .build()
                    
                    // Check if we have the necessary permissions and determine appropriate foreground service type
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // Android 14+ requires specific permissions for foreground service types
                        val availableTypes = com.cydelix.common.permission.PermissionManager.getAvailableForegroundServiceTypes(this)
                        // With a zero mask the untyped call is tried instead; if the system
                        // rejects it, the catch below stops the service.
                        if (availableTypes != 0) {
                            LogUtil.i(TAG, "Starting foreground service with service types: $availableTypes")
                            // A fixed id of 1 means later onStartCommand calls replace the same
                            // notification instead of adding new ones.
                            startForeground(1, notification, availableTypes)
                        } else {
                            LogUtil.w(TAG, "No foreground service permissions available on Android 14+, starting without type specification")
                            // Try to start without specifying type as fallback
                            startForeground(1, notification)
                        }
                    } else {
                        startForeground(1, notification)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches errors such as the system refusing a foreground start.
            LogUtil.e(TAG, "Failed to start foreground service: ${e.message}", e)
            canStartService = false
        }

        // If we can't start as foreground service on Android O+, we should not continue
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canStartService) {
            LogUtil.e(TAG, "Cannot start as foreground service, stopping to prevent crash")
            stopSelf()
            return
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Registered once per instance. On API 33+, RECEIVER_NOT_EXPORTED limits delivery to
     * broadcasts from this app, which covers the notification's PendingIntent because it is sent
     * on the app's behalf.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate() {
        super.onCreate()
        LogUtil.i(TAG, "onCreate $this")
        receiver = NotificationBroadcastReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver,
                IntentFilter(NOTIFICATION_ACTION),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(receiver, IntentFilter(NOTIFICATION_ACTION))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared first and under lock, so a timer tick or a queued exit coroutine sees it before
        // anything else is torn down.
        synchronized(lock) {
            enabled = false
        }
        timer?.cancel()
        // Safe only because onCreate always registers the receiver before onDestroy can run.
        receiver?.let(::unregisterReceiver)
        LogUtil.i(TAG, "onDestroy() $this")
        cleanMsgNotify()
    }

    /**
     * Returns the default restart mode from Service in every path.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i(TAG, "onStartCommand(), $this")
        // The service was started with startForegroundService, so it still has to call
        // startForeground before stopping, even with no conference.
        if (!TangInterface.isConferenceCreated) {
            LogUtil.e(TAG, "isConferenceCreated: false, $this")
            // Even if we're not going to use this as a foreground service,
            // we should still try to set as foreground to avoid crashes
            setForeground()
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        setForeground()

        // 如果在会议中，但Activity被异常清理，则在服务中进行退出操作
        if (timer == null) {
            // With no meeting screen yet, no timer is created; a later onStartCommand with a
            // screen present can start it.
            if (!hasAnyMeetingActivity()) {
                return super.onStartCommand(intent, flags, startId)
            }
            timer = Timer()
            // Runs on the Timer's own thread right away, then every 5000 ms.
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(lock) {
                        if (!enabled) {
                            LogUtil.i(TAG, "enabled: false")
                            // Cancels only this task; the Timer thread itself is cancelled in
                            // onDestroy.
                            cancel()
                            return
                        }
                    }
                    if (!TangInterface.isConferenceCreated) {
                        LogUtil.i(
                            TAG,
                            "in conf: false"
                        )
                        // Conference ended: stopSelf from this thread leads to onDestroy on the
                        // main thread.
                        stopSelf()
                        cancel()
                        return
                    }
                    val isMinimized = TangInterface.isMinimized()
                    val isExistMeetingActivity = hasAnyMeetingActivity()
                    LogUtil.i(
                        TAG,
                        "is minimized: $isMinimized, isExistMeetingActivity ---> $isExistMeetingActivity"
                    )
                    // 会议仍存在，但未最小化、不在会议组中且没有会议页面时，退出会议并结束进程
                    if (!TangInterface.isJoinMeetingGroup && !isMinimized && !isExistMeetingActivity && TangInterface.isConferenceCreated) {
                        // Clears the notifications before the process is killed.
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancelAll()
                        // Checks enabled again on the main thread, because onDestroy may run
                        // between this tick and the coroutine's dispatch. The exit happens inside
                        // the lock, so onDestroy cannot clear the flag halfway through.
                        launch {
                            synchronized(lock) {
                                if (!enabled) {
                                    return@launch
                                }
                                TangInterface.exitConference(true)
                                exitProcess(0)
                            }
                        }
                    }
                }
            }, 0, 5000)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Inner, so it can use the service's startActivity and NOTIFICATION_ACTION.
     */
    inner class NotificationBroadcastReceiver: BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, NOTIFICATION_ACTION)) {
                LogUtil.i(TAG, "notification clicked")
                val currentActivity = ActivityManager.getTopActivity()
                LogUtil.i(TAG, "current activity : $currentActivity")
                // With no top activity, or a meeting screen already on top, it opens the screen
                // for the current mode; for example, in voice-call mode it opens
                // VoiceCallActivity. Any other top activity only brings the app's task to the
                // front.
                if (currentActivity == null || currentActivity is InMeetingActivity || currentActivity is VoiceCallActivity) {
                    val clazz = if (ConfigService.isVoiceCallMode()) VoiceCallActivity::class.java else InMeetingActivity::class.java
                    val launch = Intent(context, clazz)
                    // NEW_TASK is required because the launch comes from a service context, not an
                    // activity.
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(launch)
                } else {
                    ActivityUtils.bringToFront(context)
                }
            }
        }
    }
}
