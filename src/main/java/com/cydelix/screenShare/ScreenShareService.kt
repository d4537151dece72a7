/*
 * Runs screen sharing as a started foreground service and hands the screen-capture permission
 * result back to the caller once the service is in the foreground. The companion's start stores a
 * callback, points the permission Intent at this service and starts it on Android O and later.
 * onStartCommand then posts the notification, promotes the service to the foreground and passes
 * that same Intent to the stored callback. Below O no service is started and the callback runs at
 * once. A weak reference to the live instance, set in onCreate and cleared in onDestroy, lets stop
 * end the service.
 */
package com.cydelix.screenShare

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import android.app.NotificationChannel

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.utils.SystemUtils

import java.lang.ref.WeakReference

/**
 * 屏幕共享专用的前台服务：以 mediaProjection 类型启动前台通知后回调 afterBindService。
 *
 * 服务创建时保存自身的 [WeakReference]，供 [Companion.stop] 停止服务。
 */
class ScreenShareService: Service() {
    
    companion object {
            private const val TAG = "ScreenShareService"
            /**
             * Holds the running instance only between onCreate and onDestroy, so stop does nothing
             * when no service is alive.
             */
            private var screenShareService: WeakReference<ScreenShareService>? = null
        
        /** 前台通知 id */
        private var ScreenRecorder_ID: Int = 2
        private var ScreenRecorder_Channel_ID = "ScreenShare"
        /**
         * Shared by start and onStartCommand: start writes it and onStartCommand reads it, so each
         * start call replaces the callback that any pending service start will invoke.
         */
        private var afterBindService: (Intent?) -> Unit = {}
        /**
         * 启动共享。
         * @param context        上下文
         * @param resultCode     MediaProjection 授权结果码
         * @param data           授权 Intent
         * @param afterBindServide 前台服务启动后回调；Android O 以下直接回调
         */
        fun start(
            context: Context,
            resultCode: Int?,
            data: Intent?,
            afterBindServide: (Intent?) -> Unit = {},
        ) {
            LogUtil.i(TAG, "ScreenShareService.start called, resultCode=$resultCode, intent=${data?.toString()?.take(100)}")
            // The callback is stored before the null check, so a start call that aborts still
            // replaces the previous callback.
            afterBindService = afterBindServide
            if (resultCode == null || data == null) {
                LogUtil.w(TAG, "ScreenShareService.start: resultCode or intent is null, aborting")
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Retargeting the permission Intent keeps its extras, so the Intent that
                // onStartCommand receives and forwards to the callback is the same one the caller
                // passed in.
                data.setClass(context, ScreenShareService::class.java)
                try {
                    LogUtil.i(TAG, "Starting foreground service with intent")
                    context.startForegroundService(data)
                    LogUtil.i(TAG, "startForegroundService call succeeded")
                } catch (e: Exception) {
                    // A failed start is only logged; the service never runs, so the callback is
                    // not invoked.
                    LogUtil.e(TAG, "startForegroundService failed: ${e.message}", e)
                    e.printStackTrace()
                }
            } else {
                LogUtil.i(TAG, "Android version < O, invoking afterBindService directly")
                // No foreground service exists on this path; the callback gets the permission
                // Intent directly.
                afterBindService(data)
            }
        }
          /**
           * pos is only logged; stopSelf ends the service and onDestroy then clears the reference.
           */
          fun stop(pos: Int) {
            LogUtil.i(TAG, "stop::pos==$pos")
              screenShareService?.get()?.stopSelf()
        }
    }
        override fun onCreate() {
            super.onCreate()
            LogUtil.i(TAG, "ScreenShareService onCreate ---->")
        screenShareService = WeakReference(this)
        }

        /**
         * Besides building the notification, this registers the channel and moves the service to
         * the foreground, so it must run before the callback; the returned notification is not
         * used by onStartCommand.
         */
        private fun createNotificationChannel():Notification {
        val builder = Notification.Builder(applicationContext)
        val nfIntent = Intent(this, InMeetingActivity::class.java)
            // Both branches mark the PendingIntent immutable; below S it is also one-shot.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Android 12+ requires an explicit mutability flag.
                builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE))
            } else {
                builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
            }
            builder
            .setLargeIcon(BitmapFactory.decodeResource(resources, SystemUtils.getAppIcon(this)))
            .setContentTitle(SystemUtils.getAppName(this))
            .setSmallIcon(SystemUtils.getAppIcon(this))
            .setContentText(resources.getString(AppResources.string.gnet_meeting_desktop_share_alert_tip))
            .setWhen(System.currentTimeMillis())
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            builder.setChannelId(ScreenRecorder_Channel_ID)
        }
        // The channel is registered with low importance before the notification is posted, under
        // the same id set on the builder above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                ScreenRecorder_Channel_ID,
                resources.getString(AppResources.string.gnet_meeting_start_share_desktop),
                NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(
               notificationChannel
            )
        }
            
            val notification = builder.build()
            
            // Android 14+ 需要显式指定 SERVICE_TYPE_MEDIA_PROJECTION
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On Android 14 and later the typed call is tried first. Either failure leads to
                // exactly one untyped retry, because an exception thrown inside one catch clause
                // is not handled by the sibling catch below.
                try {
                    LogUtil.i(TAG, "Attempting to startForeground with FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION")
                    // API 29+ 使用 startForeground(int, Notification, int)
                    // FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION = 32
                    startForeground(ScreenRecorder_ID, notification, 32)
                    LogUtil.i(TAG, "startForeground with mediaProjection type succeeded")
                } catch (e: SecurityException) {
                    LogUtil.w(TAG, "startForeground failed with SecurityException, retrying (1/1): ${e.message}")
                    try {
                        // 回退: 使用没有 service type 的 startForeground 版本
                        LogUtil.i(TAG, "Fallback: attempting startForeground without service type")
                        startForeground(ScreenRecorder_ID, notification)
                        LogUtil.i(TAG, "Fallback: startForeground without type succeeded")
                    } catch (retryException: Exception) {
                        LogUtil.e(TAG, "startForeground retry failed: ${retryException.message}", retryException)
                        // The exception is rethrown, so onStartCommand skips afterBindService
                        // after this stopSelf.
                        stopSelf()
                        throw retryException
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "startForeground failed with unexpected exception: ${e.message}", e)
                    // 尝试不带 service type 的 startForeground 作为最后的回退
                    try {
                        startForeground(ScreenRecorder_ID, notification)
                        LogUtil.i(TAG, "Fallback: startForeground without type succeeded after unexpected exception")
                    } catch (retryException: Exception) {
                        LogUtil.e(TAG, "Fallback startForeground also failed: ${retryException.message}", retryException)
                        stopSelf()
                        throw retryException
                    }
                }
            } else {
                // Android 13 及以下版本使用标准的 startForeground
                startForeground(ScreenRecorder_ID, notification)
            }
            
            return notification
        }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.i(TAG, "ScreenShareService onBind ---->")
        // Returning null means the service can only be started, not bound.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "ScreenShareService onDestroy ---->")
        screenShareService = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i(TAG, "ScreenShareService onStartCommand ---->")
        // The callback runs only after createNotificationChannel returns normally. Any exception
        // from either call is logged and swallowed here, so a start failure never reaches the
        // caller.
        try {
            createNotificationChannel()
            LogUtil.i(TAG, "createNotificationChannel completed, invoking afterBindService with intent=${intent?.toString()?.take(100)}")
            afterBindService(intent)
            LogUtil.i(TAG, "afterBindService completed")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in onStartCommand: ${e.message}", e)
        }
        // The return value comes from the base class; nothing here chooses a restart mode.
        return super.onStartCommand(intent, flags, startId)
    }
}
