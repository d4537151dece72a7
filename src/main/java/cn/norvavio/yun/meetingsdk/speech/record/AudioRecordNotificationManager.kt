/*
 * Builds and refreshes the recording notification. createNotification returns the first one
 * without posting it, and updateRecordTime and updateRecordingState post later changes under one
 * fixed ID. Cached fields (showing flag, state, title, time text, builder) decide whether a change
 * only edits the time on the cached builder or needs a full rebuild with action buttons for that
 * state. Updates are skipped unless the showing flag is set: createNotification and
 * notificationShown set it, and notificationHidden clears it along with the caches. Exceptions are
 * logged, not thrown.
 */
package cn.norvavio.yun.meetingsdk.speech.record

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes

/**
 * 录音通知管理器
 * 用于管理录音服务的前台通知显示
 * 封装所有通知相关操作，包括创建、更新等
 */
class AudioRecordNotificationManager(private val context: Context) {
    
    /**
     * This is null if the system service cannot be cast, and then each notify call below is
     * skipped through the safe call.
     */
    private val notificationManager: NotificationManager? =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    
    // 通知显示状态标记
    private var isNotificationShowing = false
    
    // 缓存当前状态，判断是否需要完全重建通知
    private var currentRecordingState: Int = STATE_RECORDING
    /**
     * Only updateRecordingState sets this; createNotification leaves it untouched, so the fallback
     * rebuild in updateRecordTime reuses whatever was stored last.
     */
    private var currentTitle: String = ""
    /**
     * createNotification shows "00:00" but does not store it here. Only a successful post through
     * the update methods records the text.
     */
    private var currentTimeText: String = ""
    
    // 缓存 Builder 实例，避免每次都重新创建
    private var cachedBuilder: NotificationCompat.Builder? = null

    // 创建通知
    fun createNotification(): Notification? {
        // Any failure while building is logged, and null is returned instead of a notification.
        try {
            LogUtil.d(TAG, "Creating notification with channel: KMeetingAudioChannel")
            // 创建通知Builder
            val builder = createBaseBuilder()
                .setContentTitle(SpeechTextRes.getString(R.string.meetingsdk_audio_recording,R.string.meetingsdk_audio_recording_2))
                .setContentText("00:00")
                .addAction(0, context.getString(R.string.meetingsdk_pause_recording), getBroadcastPendingIntent(ACTION_PAUSE, ACTION_PAUSE_CODE))
                .addAction(0, context.getString(R.string.meetingsdk_over), getPendingEndIntent(context))
            
            // 缓存 Builder 实例
            cachedBuilder = builder

            // The showing flag is set here even though this method never calls notify; posting the
            // returned notification is left to the caller.
            val notification = builder.build()
            isNotificationShowing = true
            LogUtil.d(TAG, "Notification created successfully")
            return notification
        }catch (_: Exception) {
            LogUtil.e(TAG, "createNotification | have exception")
        }
        return null
    }
    
    /**
     * 检查通知是否正在显示
     * @return true表示通知已显示，false表示Service未启动或通知未显示
     */
    fun isShowing(): Boolean {
        return isNotificationShowing
    }
    
    /**
     * 标记通知未显示（如Service已停止）
     */
    fun notificationHidden() {
        isNotificationShowing = false
        currentTitle = ""
        currentTimeText = ""
        currentRecordingState = STATE_RECORDING
        cachedBuilder = null  // 清理缓存的 Builder
        LogUtil.d(TAG, "notificationHidden: set to false, cached builder cleared")
    }
    
    /**
     * 标记通知正在显示（如Service已启动）
     */
    fun notificationShown() {
        isNotificationShowing = true
        LogUtil.d(TAG, "notificationShown: set to true")
    }
    
    /**
     * 更新通知内容，仅在状态真正变化时才重新构建通知
     *  @param state 新状态（RECORDING、PAUSED、TIMEOUT）
     * @param timeText 新时间文本
     */
     fun updateRecordTime(state: Int, timeText: String) {
        try {
            LogUtil.d(TAG, "updateRecordTime | newState=$state newTime=$timeText isNotificationShowing=$isNotificationShowing"+" curState=$currentRecordingState curTime=$currentTimeText")

            // 检查通知是否正在显示，避免在Service未启动时调用notify
            if (!isNotificationShowing) {
                LogUtil.d(TAG, "updateContentText: notification not showing, skip update")
                return
            }

            // 判断状态是否真正变化
            val stateChanged = (state != currentRecordingState)
            // A change of state hands off to updateRecordingState, which rebuilds the title and
            // buttons and stores the new state, time and builder. For example, RECORDING to PAUSED
            // at "01:23" switches the buttons to continue and end.
            if (stateChanged) {
                LogUtil.d(TAG, "updateContentText: state changed from $currentRecordingState to $state, full rebuild")
                // 状态变化时：重建通知（包括按钮、标题等）
                updateRecordingState(state, timeText)
                return
            }

            // 状态不变时，判断时间是否需要更新
            val timeChanged = timeText != currentTimeText
            // With the same state and the same text, nothing is posted, so repeated ticks that
            // carry identical text cost no notify call.
            if (!timeChanged) {
                return
            }
            // 仅时间变化时，直接更新缓存的 Builder
            val builder = cachedBuilder
            // The fast path changes only the content text on the cached builder. The title, the
            // actions and the timestamp set when the builder was made stay as they were.
            if (builder != null) {
                // 更新 Builder 的内容（时间文本）
                builder.setContentText(timeText)
                // 重新构建并更新
                val notification = builder.build()
                notificationManager?.notify(NOTIFICATION_ID, notification)
                
                // 更新时间文本缓存
                currentTimeText = timeText
            } else {
                // 降级方案：如果缓存的 Builder 为空，完全重建通知
                LogUtil.w(TAG, "cachedBuilder is null, using full build")
                // After notificationHidden the builder cache is empty, so this path rebuilds using
                // the cached state and title. buildNotificationWithState caches the new builder,
                // so the next tick takes the fast path again.
                val notification = buildNotificationWithState(
                    currentRecordingState,
                    currentTitle,
                    timeText
                )
                notificationManager?.notify(NOTIFICATION_ID, notification)
                currentTimeText = timeText
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "updateContentText error: ${e.message}")
        }
    }

    /**
     * 更新通知状态，显示与当前录音状态匹配的通知界面
     */
     fun updateRecordingState(
        state: Int,
        timeText: String = "00:00"
    ) {
        try {
            LogUtil.d(
                TAG,
                "updateRecordingState | state=$state timeText=$timeText"
                        + " curState=$currentRecordingState curTime=$currentTimeText "+" isNotificationShowing=$isNotificationShowing"
            )
            // 检查通知是否正在显示，避免在Service未启动时调用notify
            if (!isNotificationShowing) {
                LogUtil.d(
                    TAG,
                    "updateRecordingState: notification not showing, skip update"
                )
                return
            }
            // 如果状态没有变化，不需要更新
            if (state == currentRecordingState && timeText == currentTimeText) {
                LogUtil.d(TAG, "updateRecordingState: state unchanged, skip update")
                return
            }
            // 预定义标题，避免在when块中重复赋值
            val dynamicTitle = when (state) {
                STATE_RECORDING -> {
                    LogUtil.d(
                        TAG,
                        "updateRecordingState: RECORDING, timeText=$timeText"
                    )
                    SpeechTextRes.getString(R.string.meetingsdk_audio_recording,R.string.meetingsdk_audio_recording_2)
                }
                STATE_PAUSED -> {
                    LogUtil.d(
                        TAG,
                        "updateRecordingState: PAUSED, timeText=$timeText"
                    )
                    context.getString(R.string.meetingsdk_speech_paused)
                }

                STATE_TIMEOUT -> {
                    LogUtil.d(
                        TAG,
                        "updateRecordingState: TIMEOUT, timeText=$timeText"
                    )
                    context.getString(R.string.meetingsdk_recording_timeout_auto_paused)
                }
                else -> {
                    // An unknown state returns before anything is posted or cached, leaving the
                    // previous state in place.
                    LogUtil.w(
                        TAG,
                        "updateRecordingState: unknown state=$state"
                    )
                    return
                }
            }
            // 构建通知
            val notification = buildNotificationWithState(state, dynamicTitle, timeText)

            // The cache fields are updated only after notify succeeds, so if building or posting
            // throws, they keep their old values and the next call tries again.
            notificationManager?.notify(NOTIFICATION_ID, notification)
            // 更新当前缓存的状态和标题
            currentRecordingState = state
            currentTitle = dynamicTitle
            currentTimeText = timeText
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "updateRecordingState error: ${e.message}"
            )
        }
    }
    
    /**
     * 根据录音状态构建对应的通知界面
     * @param state 录音状态（RECORDING、PAUSED、TIMEOUT）
     * @param title 动态标题文本
     * @param timeText 时间文本
     * @return 构建好的Notification对象
     */
    private fun buildNotificationWithState(
        state: Int,
        title: String,
        timeText: String
    ): Notification {
        // 通用部分：基础构建器配置和内容设置
        val builder = createBaseBuilder()
            .setContentTitle(title)
            .setContentText(timeText)
        
        // 特殊部分：根据状态添加不同的Action按钮
        when (state) {
            STATE_RECORDING -> {
                // 录音中状态：显示"暂停录音"和"结束"按钮
                builder.addAction(
                    0, 
                    context.getString(R.string.meetingsdk_pause_recording),
                    getBroadcastPendingIntent(ACTION_PAUSE, ACTION_PAUSE_CODE)
                )
                builder.addAction(
                    0, 
                    context.getString(R.string.meetingsdk_over),
                    getPendingEndIntent(context)
                )
            }
            STATE_PAUSED -> {
                // 录音暂停状态：显示"继续录音"和"结束"按钮
                builder.addAction(
                    0, 
                    context.getString(R.string.meetingsdk_continue),
                    getBroadcastPendingIntent(ACTION_CONTINUE, ACTION_CONTINUE_CODE)
                )
                builder.addAction(
                    0, 
                    context.getString(R.string.meetingsdk_over),
                    getPendingEndIntent(context)
                )
            }
            // A timed-out recording offers only the end action, with no pause or continue button.
            STATE_TIMEOUT -> {

                builder.addAction(
                    0, 
                    context.getString(R.string.meetingsdk_over),
                    getPendingEndIntent(context)
                )
            }
        }
        // 缓存新的 Builder 实例
        cachedBuilder = builder
        // The builder is cached on every path through here, including the fallback in
        // updateRecordTime, so later time-only updates can reuse it.
        return builder.build()
    }
    

    
    /**
     * 创建基础的通知构建器，包含所有通用配置
     * @return 基础的NotificationCompat.Builder实例
     */
    private fun createBaseBuilder(): NotificationCompat.Builder {
        // The channel is not created here; on Android 8.0 and later it must already exist or the
        // notification is not shown. setWhen takes the current time on each new builder, so every
        // full rebuild moves the displayed timestamp.
        return NotificationCompat.Builder(context, "KMeetingAudioChannel")
            .setSmallIcon(R.drawable.meetingsdk_ic_logo)
            .setPriority(NotificationCompat.PRIORITY_MAX)  // 最高优先级
            .setOngoing(false) // 允许用户通过滑动手势移除通知
            .setAutoCancel(false)            
            .setSilent(true)  // 静音通知，不发出声音
            .setOnlyAlertOnce(true)  // 仅首次显示时提醒，后续更新不提醒
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)  // 公开可见，在锁屏界面也显示

            .setContentIntent(getPendingIntent(context))
            // 设置通知删除时的PendingIntent，用于跟踪用户是否滑动删除了通知
            .setDeleteIntent(getBroadcastPendingIntent(ACTION_NOTIFICATION_DELETED, ACTION_NOTIFICATION_DELETED_CODE))
            // 显示通知时间戳
            .setShowWhen(true)
            // 设置时间戳为当前时间
            .setWhen(System.currentTimeMillis())
            // 确保时间戳不使用计时器模式
            .setUsesChronometer(false)
            // 设置为通知分类为call，表示这是一个通话相关的通知
            .setCategory(NotificationCompat.CATEGORY_CALL)
            // 仅在本设备显示，不同步到其他设备
            .setLocalOnly(true)
            // 重置默认值，不使用系统默认的提醒行为（声音、震动、LED灯）
            .setDefaults(0)
    }
    
    /**
     * 获取PendingIntent的辅助函数，用于路由或跳转
     */
    private fun getPendingIntent(context: Context): PendingIntent? {
        // The enter and end intents target the same activity and differ only in their extras.
        // Extras are ignored when PendingIntents are matched, so the separate request codes
        // ACTION_ENTER_CODE and ACTION_END_CODE keep them from being merged.
        val intent = Intent(context, MeetingSpeechActivity::class.java).apply {
            putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        
        // Android 12 and later require an explicit mutability flag. On older versions,
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                ACTION_ENTER_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                ACTION_ENTER_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
    
    /**
     * 获取Broadcast PendingIntent，用于按钮动作
     */
    private fun getBroadcastPendingIntent(action: String, requestCode: Int): PendingIntent {
        // setPackage limits the broadcast to receivers in this app's package; each action uses its
        // own request code.
        val intent = Intent(action).apply {
            setPackage(context.packageName)
        }
        
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * 获取通知结束按钮的PendingIntent
     */
    private fun getPendingEndIntent(context: Context): PendingIntent? {
        // The extra "MeetingIntentType_action" is what separates this end intent from the plain
        // entry intent built by getPendingIntent.
        val intent = Intent(context, MeetingSpeechActivity::class.java).apply {
            // 设置Intent类型为"NOTIFY_BAR_JUMP"，标识此次跳转来自通知栏
            putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            // 设置跳转动作为结束录音
            putExtra("MeetingIntentType_action", "intent_speech_action_end")
            // 设置启动标志，确保在新任务中启动
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                ACTION_END_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                ACTION_END_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
    
    companion object {
        private const val TAG = "AudioRecordNotificationManager"
        
        // 通知ID
        private const val NOTIFICATION_ID = 70001
        
        // 录音状态常量
        const val STATE_RECORDING = 0
        /**
         * updateRecordingState accepts only these three values. Any other value is logged and
         * ignored, and buildNotificationWithState would add no buttons for it.
         */
        const val STATE_PAUSED = 1
        const val STATE_TIMEOUT = 2
        
        // Action广播常量
        private const val ACTION_ENTER = "cn.norvavio.yun.meetingsdk.ACTION_ENTER"
        private const val ACTION_PAUSE = "cn.norvavio.yun.meetingsdk.ACTION_PAUSE_RECORDING"
        private const val ACTION_CONTINUE = "cn.norvavio.yun.meetingsdk.ACTION_CONTINUE_RECORDING"
        private const val ACTION_END = "cn.norvavio.yun.meetingsdk.ACTION_END_RECORDING"
        /**
         * Unlike the other action strings, this one is public, so code outside this class can
         * match the broadcast sent when the user dismisses the notification.
         */
        const val ACTION_NOTIFICATION_DELETED = "cn.norvavio.yun.meetingsdk.ACTION_NOTIFICATION_DELETED"
        
        // PendingIntent requestCode 常量
        private const val ACTION_ENTER_CODE = 1001
        /**
         * Each request code is distinct, so each action's PendingIntent stays separate and
         * FLAG_UPDATE_CURRENT cannot overwrite another one.
         */
        private const val ACTION_PAUSE_CODE = 1002
        private const val ACTION_CONTINUE_CODE = 1003
        private const val ACTION_END_CODE = 1004
        private const val ACTION_NOTIFICATION_DELETED_CODE = 1005
    }
    
}
