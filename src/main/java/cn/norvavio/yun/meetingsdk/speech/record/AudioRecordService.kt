/*
 * Records 16 kHz mono 16-bit PCM from the microphone on its own thread and sends each chunk both
 * to every client callback registered through the binder and to a PcmStore, which gets this
 * service back as its upload and commit callback. A client binds (onBind creates the store and
 * tries to become a foreground service), then calls startRecording and stopRecording; unbinding
 * stops recording and the service. The store's uploadPcm and commitFile calls depend on
 * shortHandId and partSeq, which clients set over the binder, and a successful commit is followed
 * by an import request. Status reaches clients through onError codes, onEndResult and
 * onDeleteResult. Notification button broadcasts are passed on to NotifyOptController.
 */
package cn.norvavio.yun.meetingsdk.speech.record

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteCallbackList
import android.os.RemoteException

import androidx.core.app.NotificationCompat

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.bean.CommonResult
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechImportBean
import cn.norvavio.yun.meetingsdk.speech.notify.NotifyOptController
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmBatchUpload
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmStoreCb
import cn.norvavio.yun.meetingsdk.speech.offline.IPcmUpload
import cn.norvavio.yun.meetingsdk.speech.offline.PcmStore
import cn.norvavio.yun.meetingsdk.speech.offline.PcmUpload
import cn.norvavio.yun.meetingsdk.speech.ui.MeetingSpeechActivity
import app.meeting.entry.NotifyPermissionManager

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 录音服务，对外提供AIDL接口，供客户端通过ServiceConnection绑定并调用
 */
class AudioRecordService : Service(), IPcmStoreCb {
    companion object {
        // 音频录制相关常量
        private const val TAG = "AudioRecordService"
        const val AUDIO_RECORD_CHANNEL_NAME = "语音速记服务"
        private const val NOTIFICATION_ID = 70001
        /**
         * At 16000 samples per second, one channel and 2 bytes per sample, the stream is 32000
         * bytes per second, so the fallback buffer chosen in onCreate (SAMPLE_RATE * 2) holds
         * exactly one second of audio.
         */
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

        // 音频焦点相关常量（供外部使用）
        const val AUDIO_FOCUS_LOST = 1007
        /**
         * Like the recording codes below, these focus codes reach clients through onError, so a
         * client's onError receives normal status changes as well as failures and must switch on
         * the code.
         */
        const val AUDIO_FOCUS_LOSS_TRANSIENT = 1008
        const val AUDIO_FOCUS_GAIN = 1009

        // 录音激励结果常量
        const val RECORDING_SUCCESS = 0          // 录音正常
        /**
         * RECORDING_SUCCESS is broadcast right after a start succeeds and RECORDING_STOP after
         * each stop that actually ran. RECORDING_EXCEPTION is used for initialisation, permission
         * and read-loop failures.
         */
        const val RECORDING_STOP = -1          // 录音停止
        const val RECORDING_EXCEPTION = 1003         // 录音异常

        // 错误码常量
        const val ERROR_CODE_COMMIT_FAIL = -1001    // 提交失败
        /**
         * Both values go only to the submit callback of commitFile: the commit code for a failed
         * or non-zero commit response, the import code when the follow-up import request fails; 0
         * means both steps succeeded.
         */
        const val ERROR_CODE_IMPORT_FAIL = -1002    // 导入失败

        // 通知栏通道常量
        const val AUDIO_RECORD_CHANNEL_ID = "KMeetingAudioChannel"

        // 广播常量
        private const val ACTION_PAUSE = "cn.norvavio.yun.meetingsdk.ACTION_PAUSE_RECORDING"
        /**
         * The receiver registered in onCreate filters on these four actions plus a
         * notification-deleted action; start and continue are handled identically.
         */
        private const val ACTION_CONTINUE = "cn.norvavio.yun.meetingsdk.ACTION_CONTINUE_RECORDING"
        private const val ACTION_END = "cn.norvavio.yun.meetingsdk.ACTION_END_RECORDING"
        private const val ACTION_START = "cn.norvavio.yun.meetingsdk.ACTION_START_RECORDING"
    }

    /**
     * Created in onCreate and cleared in onDestroy; while it is null, createNotification builds a
     * basic fallback notification instead of asking it.
     */
    private var notificationManager: AudioRecordNotificationManager? = null
    /**
     * Written by the start and stop paths on binder or main threads and read by the recording
     * thread; a new instance is created for each start and released on each stop.
     */
    private var audioRecord: AudioRecord? = null
    private var recordingThread: Thread? = null
    /**
     * The single flag the recording loop polls. It becomes true only after
     * AudioRecord.startRecording has been called and is cleared before the recorder is stopped, so
     * the loop can end on its own.
     */
    private var isRecordings: AtomicBoolean = AtomicBoolean(false)
    /**
     * Computed once in onCreate and used both as the AudioRecord internal buffer size and as the
     * size of each read in the loop.
     */
    private var bufferSizeInBytes: Int = 0
    /**
     * Stays 0 until updateShorthandId is called. uploadPcm, commitFile and importFile only act
     * when it is positive.
     */
    private var shortHandId: Long = 0

    // PCM存储相关
    private var pcmStore: PcmStore? = null

    // 音频焦点管理相关
    private var audioManager: AudioManager? = null
    /**
     * Tracks focus as reported by requestAudioFocus and by the focus listener. A delayed grant
     * leaves it false until the listener receives AUDIOFOCUS_GAIN.
     */
    private var hasAudioFocus = false
    private var audioFocusRequest: AudioFocusRequest? = null

    
    // 是否以前台服务启动
    @Volatile private var isForegroundServices: Boolean = false

    // 向所有注册方推送录音数据
    private val callbacks = RemoteCallbackList<IAudioRecordCallback>()

    // 分片参数
    private var partSeq = -1L

    // 心跳
    private var heartbeatCount = 0
    /**
     * Bound to the main looper, so every heartbeat tick and its notification refresh run on the
     * main thread. partSeq above starts at -1, meaning no upload task yet, and is reset to -1 in
     * onDestroy.
     */
    private val heartbeatHandler = Handler(Looper.getMainLooper())
    /**
     * Self-rescheduling tick: logs liveness, refreshes the foreground notification every seventh
     * tick, then posts itself again 45 seconds later.
     */
    private val heartbeatRunnable = object : Runnable {
        override fun run() {
            try {
                heartbeatCount++
                LogUtil.d(TAG, "Heartbeat tick #$heartbeatCount - service is alive (recording: ${isRecordings.get()}, foreground: $isForegroundServices)")
                // Seven ticks of 45 seconds each make 315 seconds between notification refreshes.
                // The refresh is skipped while the service is not in the foreground.
                if (heartbeatCount % 7 == 0 && isForegroundServices) { // 45s*7 ≈ 5分钟
                    try {
                        LogUtil.i(TAG, "Heartbeat: updating notification (every 5 minutes)")
                        val notification = createNotification()
                        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                        nm?.notify(NOTIFICATION_ID, notification)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Heartbeat notification update error: ${e.message}")
                    }
                }
                // Reposting at the end keeps the chain alive. Notification errors are caught by
                // the inner try so they do not stop it, but an exception before this line skips
                // the repost and ends the chain.
                heartbeatHandler.postDelayed(this, 45_000)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Heartbeat error: ${e.message}")
            }
        }
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, for example when
     * registration failed in onCreate, so the error is only logged.
     */
    private fun unregisterNotificationButtonReceiver() {
        try {
            unregisterReceiver(notificationButtonReceiver)
            LogUtil.d(TAG, "Notification button receiver unregistered")
        } catch (e: Exception) {
            LogUtil.e(TAG, "unregisterNotificationButtonReceiver error: ${e.message}")
        }
    }

    /**
     * Keeps hasAudioFocus in step with focus changes. Clients are told of loss, transient loss and
     * regain only while a recording is running, and the recording itself is not stopped here.
     */
    private val audioFocusChangeListener = android.media.AudioManager.OnAudioFocusChangeListener { focusChange ->
        LogUtil.d(TAG, "Current recording state: ${isRecordings.get()}, hasAudioFocus: $hasAudioFocus  focusChange=$focusChange")
        when (focusChange) {
            android.media.AudioManager.AUDIOFOCUS_LOSS -> {
                LogUtil.w(TAG, "Audio focus lost permanently")
                hasAudioFocus = false
                if (isRecordings.get()) {
                    LogUtil.w(TAG, "Stopping recording due to permanent audio focus loss")
                    notifyError(AUDIO_FOCUS_LOST, "Audio focus lost permanently")
                }
            }
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                LogUtil.w(TAG, "Audio focus lost temporarily")
                hasAudioFocus = false
                if (isRecordings.get()) {
                    LogUtil.w(TAG, "Audio focus lost temporarily, microphone may be occupied")
                    notifyError(AUDIO_FOCUS_LOSS_TRANSIENT, "Microphone temporarily occupied by another app")
                }
            }
            android.media.AudioManager.AUDIOFOCUS_GAIN -> {
                LogUtil.i(TAG, "Audio focus gained")
                hasAudioFocus = true
                if (isRecordings.get()) {
                    LogUtil.d(TAG, "Audio focus regained, recording can continue")
                    notifyError(AUDIO_FOCUS_GAIN, "Audio focus gained")
                }
            }
            // Ducking only clears the flag; no client is notified for this case.
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                LogUtil.d(TAG, "Audio focus lost temporarily but can duck")
                hasAudioFocus = false
            }
        }
    }

    /**
     * Stub methods run on binder threads. They call the internal methods directly, so those
     * methods can run at the same time as the main thread and the recording thread.
     */
    private val binder = object : IAudioRecordService.Stub() {
        override fun startRecording(): Boolean {
            LogUtil.d(TAG, "AIDL: startRecording called")
            // Returns true also when a recording is already running, so a true result does not
            // mean a new recorder was created.
            return startRecordingInternal()
        }

        override fun tryUpgradeToForeground(): Boolean {
            LogUtil.d(TAG, "AIDL: tryUpgradeToForeground called")
            return tryUpgradeToForegroundInternal()
        }

        override fun stopRecording() {
            LogUtil.d(TAG, "AIDL: stopRecording called")
            stopRecordingInternal()
        }

        override fun isRecording(): Boolean {
            return isRecordings.get()
        }

        override fun isForegroundService(): Boolean {
            return isForegroundServices
        }

        override fun registerCallback(callback: IAudioRecordCallback?) {
            LogUtil.d(TAG, "AIDL: registerCallback called")
            // A null callback is ignored. RemoteCallbackList links each callback to its binder's
            // death, so callbacks of dead clients drop out of later broadcasts.
            callback?.let { callbacks.register(it) }
        }

        override fun unregisterCallback(callback: IAudioRecordCallback?) {
            LogUtil.d(TAG, "AIDL: unregisterCallback called")
            callback?.let { callbacks.unregister(it) }
        }

        override fun updateNotificationState(state: Int, timeText: String?) {
            LogUtil.d(TAG, "AIDL: updateNotificationState state = $state, timeText = $timeText")
            // A null time text is shown as "00:00".
            updateNotificationStateInternal(state, timeText ?: "00:00")
        }

        override fun updateNotificationTime(state: Int, timeText: String?) {
            LogUtil.d(TAG, "AIDL: updateNotificationTime state = $state, timeText = $timeText")
            updateNotificationTimeInternal(state, timeText ?: "00:00")
        }

        // ----- Offline store aidl -----
        override fun init(title: String?) {
            LogUtil.d(TAG, "AIDL: init tile = $title")
            // Replaces the PcmStore created in onBind with a new one for this title.
            initInternal(title)
        }

        override fun updateTitle(title: String?) {
            LogUtil.d(TAG, "AIDL: updateTitle title = $title")
            // A null title is ignored and the store keeps its current title.
            title?.let { updateTitleInner(it) }
        }

        override fun updateShorthandId(id: Long) {
            LogUtil.d(TAG, "AIDL: updateShorthandId id = $id")
            updateShorthandIdInner(id)
        }

        override fun updateCreateTaskState(partSeq: Long) {
            LogUtil.d(TAG, "AIDL: updateCreateTaskState partSeq = $partSeq")
            // Only the first non-negative sequence is kept as partSeq; see
            // updateCreateTaskStateInner.
            updateCreateTaskStateInner(partSeq)
        }

        override fun getPartSequence(): Long {
            // Returns -1 until a task state has been recorded, then the sequence of the last
            // successful upload.
            return partSeq
        }

        override fun markNotSave() {
            LogUtil.d(TAG, "AIDL:markNotSave")
            markNotSaveInner()
        }

        override fun uploadAllChunk() {
            LogUtil.d(TAG, "AIDL:uploadAllChunk")
            uploadAllChunkInner()
        }

        override fun deleteSessionDir() {
            LogUtil.d(TAG, "AIDL:deleteSessionDir")
            deleteSessionDirInner()
        }

        override fun flushAll() {
            LogUtil.d(TAG, "AIDL:flushAll")
            flushAllInner()
        }
    }

    // 通知栏按钮点击广播接收
    private val notificationButtonReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Runs on the main thread. A missing intent or action is ignored, and so is any action
            // not listed below.
            intent?.action?.let { action ->
                LogUtil.d(TAG, "Notification button clicked: $action")
                when (action) {
                    ACTION_START, ACTION_CONTINUE -> {
                        LogUtil.d(TAG, "Notification: Start/Continue recording")
                        NotifyOptController.onClickStartRecord()
                    }
                    ACTION_PAUSE -> {
                        LogUtil.d(TAG, "Notification: Pause recording")
                        NotifyOptController.onClickPauseRecord()
                    }
                    ACTION_END -> {
                        LogUtil.d(TAG, "Notification: End recording")
                        NotifyOptController.onClickEnd()
                    }
                    "cn.norvavio.yun.meetingsdk.ACTION_NOTIFICATION_DELETED" -> {
                        LogUtil.d(TAG, "Notification: dismissed by user, stop further notify updates")
                        // After the user dismisses the notification, the notification manager is
                        // told it is hidden; per the log, this stops further notification updates.
                        notificationManager?.notificationHidden()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * 获取麦克风前台服务类型
     */
    private fun getServiceForegroundType(): Int {
        // The microphone type is used from API 30 on. On API 29 the three-argument startForeground
        // is still called, but with type 0.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        } else {
            0
        }
    }

    // 录音激励线程
    private fun recordingRunnable() {
        // One buffer is reused for every read. Each chunk is copied into a new array of exactly
        // bytesRead bytes, so callbacks and the store see only valid samples and the next read can
        // overwrite the buffer. For example, a 640-byte read into a 1280-byte buffer yields a
        // 640-byte array.
        val buffer = ByteArray(bufferSizeInBytes)
        while (isRecordings.get()) {
            try {
                // When audioRecord is null this yields -1. Zero is skipped, and any negative result
                // ends the loop with an error while the recording flag is still set.
                val bytesRead = audioRecord?.read(buffer, 0, buffer.size) ?: -1
                if (bytesRead > 0) {
                    val actualData = ByteArray(bytesRead)
                    System.arraycopy(buffer, 0, actualData, 0, bytesRead)

                    // 向所有客户端推送原始PCM数据
                    notifyPcmData(actualData)
                    pcmStore?.writePcm(actualData)
                } else if (bytesRead < 0 && isRecordings.get()) {
                    LogUtil.e(TAG, "AudioRecord read error: $bytesRead")
                    // 通知上层录音激励发生异常
                    notifyError(RECORDING_EXCEPTION, "AudioRecord read error: $bytesRead")
                    break
                }
            } catch (e: Exception) {
                // Any exception reports RECORDING_EXCEPTION and ends the thread; no retry is made.
                LogUtil.e(TAG, "Error in recording loop", e)
                notifyError(RECORDING_EXCEPTION, "Error in recording loop: ${e.message}")
                break
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.d(TAG, "AudioRecordService onCreate")

        // 初始化音频焦点管理器
        audioManager = getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        
        // 初始化通知管理器
        notificationManager = AudioRecordNotificationManager(this)

        val minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
        // getMinBufferSize returns a negative error code when the parameters are unsupported or
        // the query fails. In that case 32000 bytes (one second of audio) is used instead of the
        // error value.
        bufferSizeInBytes = if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            SAMPLE_RATE * 2
        } else {
            minBufferSize
        }

        // The notification button receiver is registered next, once per service instance, and
        // unregistered in onDestroy.
        LogUtil.i(TAG, "onCreate AudioRecordService initialized with buffer size: $bufferSizeInBytes")

        // 注册广播接收器（接收通知栏按钮事件）
        registerNotificationButtonReceiver()
    }

    /**
     * Teardown order matters: recording stops first so the RECORDING_STOP status can still reach
     * clients, then callbacks.kill() clears the list, after which broadcasts reach no one.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "AudioRecordService onDestroy")
        // 统一收尾资源
        stopRecordingInternal()
        callbacks.kill()
        // Resetting the sequence makes the next service instance wait for updateCreateTaskState
        // again.
        partSeq = -1L
        // 注销通知栏按钮点击广播
        unregisterNotificationButtonReceiver()

        notificationManager?.notificationHidden()
        notificationManager = null

        // The store is finished after recording has stopped, so the recording thread no longer
        // writes into it.
        pcmStore?.finish()
        pcmStore = null
    }

    /**
     * When restarted with START_STICKY the intent may be null; only the foreground upgrade is
     * tried and no store or recording is set up here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d(TAG, "AudioRecordService onStartCommand | flags: $flags, startId: $startId")
        // 未处于前台时尝试升级为前台服务
        if (!isForegroundServices) {
            LogUtil.i(TAG, "Service restarted, trying to upgrade to foreground service")
            tryUpgradeToForegroundInternal()
        }
        // 返回START_STICKY，系统在资源充足时会自动重启Service
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtil.d(TAG, "onBind | title=" + intent?.getStringExtra("RECORD_TITLE"))
        // Each bind creates a new PcmStore from the RECORD_TITLE extra. A missing extra gives a
        // store that is not initialised.
        initInternal(intent?.getStringExtra("RECORD_TITLE"))
        // 绑定时尝试以前台服务启动
        tryStartAsForegroundService()
        return binder
    }

    /**
     * Unbinding ends the session: recording stops and stopSelf is requested. Returning false means
     * onRebind is not called for a later bind.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.d(TAG, "AudioRecordService onUnbind")
        stopRecordingInternal()

        stopSelf()

        return false
    }

    /**
     * 检查通知权限，如有权限则启动为 FGS，无权限则仅作为后台服务
     */
    private fun tryStartAsForegroundService() {
        // A false result is only logged; the service keeps running in the background and recording
        // still works, only without foreground status.
        if (!tryUpgradeToForegroundInternal()) {
            LogUtil.i(TAG, "Running as background service due to notification permission")
            // 不抛异常：录音逻辑照常运行
        }
    }

    /**
     * Idempotent: returns true at once when already in the foreground. Otherwise it requires the
     * recording notification channel to be enabled, and any exception from the check or from
     * startForeground returns false.
     */
    private fun tryUpgradeToForegroundInternal(): Boolean {
        if (isForegroundServices) {
            LogUtil.d(TAG, "Already running as foreground service")
            return true
        }
        // 检查通知权限，没有权限则不调用 startForeground
        val enabled = try {
            NotifyPermissionManager.isChannelEnabled(this, AUDIO_RECORD_CHANNEL_ID)
        } catch (e: SecurityException) {
            LogUtil.e(TAG,"Security exception upgrading to foreground service", e)
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG,"Failed to upgrade to foreground service", e)
            return false
        }
        if (!enabled) {
            LogUtil.w(TAG, "No notification permission, cannot upgrade to foreground service")
            return false
        }
        try {
            val notification = createNotification()
            // From API 29 the typed startForeground is used with the type from
            // getServiceForegroundType.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                LogUtil.d(TAG, "createAndShowNotification | startForeground with type: $foregroundServiceType")
                startForeground(NOTIFICATION_ID, notification, getServiceForegroundType())
            } else {
                LogUtil.d(TAG, "createAndShowNotification | startForeground without type")
                startForeground(NOTIFICATION_ID, notification)
            }
            // The flag is set only after startForeground returned, so a throw leaves the service
            // marked as background and a later call can retry.
            isForegroundServices = true
            notificationManager?.notificationShown()
            LogUtil.i(TAG, "Successfully upgraded to foreground service")
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "createAndShowNotification exception: ${e.message}")
            isForegroundServices = false
            return false
        }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun uploadPcm(file: File, listener: IPcmUpload) {
        LogUtil.d(TAG, "uploadPcm | shortHandId = $shortHandId  | partSequence = $partSeq")
        // Upload needs a shorthand id and a created task. The part number is partSeq + 1: with
        // partSeq 0 the file goes up as part 1.
        if (shortHandId > 0 && partSeq >= 0) {
            PcmUpload.upload(shortHandId, file, partSeq + 1, object : IPcmUpload {
                override fun onSuccess(id: Long, ps: Long) {
                    LogUtil.d(TAG, "uploadPcm | onSuccess id = $id  | ps = $ps")
                    // On success partSeq takes the sequence returned by the server, so the next
                    // file is uploaded as that sequence + 1.
                    partSeq = ps
                    listener.onSuccess(id, ps)
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    LogUtil.d(TAG, "uploadPcm | onFail errorCode = $errorCode  | errorMsg = $errorMsg")
                    listener.onFail(errorCode, errorMsg)
                }

                override fun onFinish() {
                    LogUtil.d(TAG, "uploadPcm | onFinish")
                    listener.onFinish()
                }
            })
        } else {
            // Without a valid id or sequence the listener fails at once with code -1 and no
            // request is made.
            listener.onFail(-1, "id or partSequence invalid")
        }
    }

    override fun commitFile(count: Long, size: Long, submit: (Int) -> Unit) {
        LogUtil.d(TAG, "submitFile | shortHandId = $shortHandId  | total_parts_count = $count  | total_parts_size = $size")
        // Runs only with a positive shortHandId and a non-negative partSeq; count and size are
        // sent as total_parts_count and total_parts_size.
        if(shortHandId > 0 && partSeq >= 0) {
            val api = "/api/v3/shorthands/$shortHandId/commit_multipart_upload_task"
            val params = hashMapOf<String, Any>()
            params["total_parts_count"] = count
            params["total_parts_size"] = size

            MeetingHttpRequest.Builder().api(api)
                .post()
                .setParams(params)
                .tag("AudioRecordService")
                .addCallback(object : HttpCallback<CommonResult<Any>>(){
                    override fun onSucceed(what: Int, response: CommonResult<Any>?) {
                        super.onSucceed(what, response)
                        LogUtil.d(TAG, "submitFile | onSucceed response = $response")
                        // Only a response with code 0 counts as committed. The store records the
                        // commit state before the import request starts, so the commit stays
                        // recorded even if the import fails.
                        if(response != null && response.code == 0) {
                            pcmStore?.updateCommitState()
                            importFile(submit)
                        } else {
                            submit(ERROR_CODE_COMMIT_FAIL)
                        }
                    }

                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        LogUtil.d(TAG, "submitFile | onFailed $errorCode , $errorMsg")
                        submit(ERROR_CODE_COMMIT_FAIL)
                    }
                }).build().request()
        }

    }

    /**
     * Sends the import request for the current shorthand. Success reports 0 without inspecting the
     * response body, and a non-positive shortHandId sends nothing.
     */
    fun importFile(submit: (Int) -> Unit) {
        if(shortHandId > 0) {
            val api = "/api/v3/shorthands/$shortHandId/import"
            MeetingHttpRequest.Builder().api(api)
                .post()
                .tag("AudioRecordService")
                .addCallback(object : HttpCallback<SpeechImportBean>(){
                    override fun onSucceed(what: Int, response: SpeechImportBean?) {
                        super.onSucceed(what, response)
                        LogUtil.d(TAG, "importFile | onSucceed response = $response")
                        // The import state is saved in the store before the caller hears success.
                        pcmStore?.updateImportState()
                        submit(0)
                    }

                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        LogUtil.d(TAG, "importFile | onFailed $errorCode , $errorMsg")
                        submit(ERROR_CODE_IMPORT_FAIL)
                    }
                }).build().request()
        }
    }

    /**
     * 直接在本进程内完成录音初始化与线程启动
     */
    @SuppressLint("MissingPermission")
    private fun startRecordingInternal(): Boolean {
        // Repeated starts reuse the running recorder and thread instead of opening the microphone
        // twice.
        if (isRecordings.get()) {
            LogUtil.w(TAG, "Recording is already in progress")
            return true
        }
        return try {
            // A new recorder is built on every start with the buffer size from onCreate. Creating
            // it without the record permission can throw SecurityException, caught below.
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSizeInBytes
            )
            // An AudioRecord that failed to initialise cannot record, so it is released right away
            // and the failure is reported.
            if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord?.startRecording()
                // The flag is set before the thread starts because the loop checks it first;
                // starting the thread with the flag still false would end the loop immediately.
                isRecordings.set(true)
                recordingThread = Thread(::recordingRunnable, "AudioRecordingThread").also { it.start() }
                notifyError(RECORDING_SUCCESS, "Recording started")
                LogUtil.i(TAG, "Recording started successfully")
                true
            } else {
                LogUtil.e(TAG, "AudioRecord initialization failed")
                audioRecord?.release()
                audioRecord = null
                notifyError(RECORDING_EXCEPTION, "AudioRecord initialization failed")
                false
            }
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "Permission denied for audio recording", e)
            notifyError(RECORDING_EXCEPTION, "Permission denied for audio recording")
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to start recording", e)
            notifyError(RECORDING_EXCEPTION, "Failed to start recording: ${e.message}")
            // This cleanup only does work if the flag was already set when the exception happened;
            // otherwise it returns at its guard.
            stopRecordingInternal()
            false
        }
    }

    /**
     * 内部停止逻辑：结束录音并释放相关资源
     */
    private fun stopRecordingInternal() {
        // Returns quietly when not recording, so calls from onUnbind and onDestroy after an
        // explicit stop are harmless.
        if (!isRecordings.get()) return
        try {
            // Clearing the flag first lets the loop end and stops it from reporting the read error
            // that stopping the recorder produces.
            isRecordings.set(false)
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
            // Waits at most one second for the recording thread; if it is still running after
            // that, the reference is dropped anyway.
            recordingThread?.join(1000)
            recordingThread = null
            // RECORDING_STOP goes to clients only after the recorder has been released.
            notifyError(RECORDING_STOP, "")
            LogUtil.i(TAG, "Recording stopped successfully")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error stopping recording", e)
        }
    }

    private fun createNotification(): Notification {
        LogUtil.d(TAG, "Creating notification with channel: $AUDIO_RECORD_CHANNEL_ID")
        // The notification manager's notification is used when present. The fallback is built only
        // when it is null, and the chained also logs only in that branch.
        return notificationManager?.createNotification()
            ?: NotificationCompat.Builder(this, AUDIO_RECORD_CHANNEL_ID)
                .setContentTitle(getString(R.string.meetingsdk_speech_service_title))
                .setContentText(getString(R.string.meetingsdk_speech_service_content))
                .setSmallIcon(R.drawable.meetingsdk_ic_logo)
                .build()
            .also {
                LogUtil.e(TAG, "notificationManager is null, creating fallback notification")
            }
    }

    /**
     * Builds the tap action that opens MeetingSpeechActivity with the notify-bar marker. A null
     * context gives null.
     */
    private fun getPendingIntent(context: Context?): PendingIntent? {
        if (context == null) return null
        val intent = Intent(context, MeetingSpeechActivity::class.java).apply {
            putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used; older
        // versions use FLAG_UPDATE_CURRENT so the extras are refreshed. Request code 0 is used in
        // both cases.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    // ------------offline record store ---------------------

    private fun initInternal(title: String?) {
        LogUtil.d(TAG, "initInternal | title = $title")
        // Each call replaces the current store reference with a new store that has this service as
        // its callback.
        pcmStore = PcmStore(this)
        title?.let { pcmStore?.init(this, it) }
    }

    private fun updateTitleInner(title: String) {
        LogUtil.d(TAG, "updateTitleInner | title = $title")
        pcmStore?.updateTitle(title)
    }

    private fun updateShorthandIdInner(id: Long) {
        LogUtil.d(TAG, "updateShorthandIdInner | id = $id")
        // The id is kept here for the upload and commit calls and also handed to the store.
        shortHandId = id
        pcmStore?.updateShorthandId(id)
    }

    private fun updateCreateTaskStateInner(ps: Long) {
        LogUtil.d(TAG, "updateCreateTaskStateInner | new ps = $ps  cur ps = $partSeq")
        // Only the first value is taken while partSeq is still -1. Later calls keep the sequence
        // advanced by successful uploads and only update the store's task state.
        if(partSeq < 0) {
            partSeq = ps
        }
        pcmStore?.updateCreateTaskState()
    }

    private fun markNotSaveInner() {
        pcmStore?.markNotSave()
    }

    private fun uploadAllChunkInner() {
        // The batch result code reaches clients through onEndResult; per-chunk progress is not
        // forwarded.
        pcmStore?.uploadAllChunk({
            LogUtil.d(TAG, "uploadAllChunk | code = $it")
            notifyEndState(it)
        }, object : IPcmBatchUpload {
            override fun onProgress(progress: Long, total: Long) {
            }
         })
    }

    private fun deleteSessionDirInner() {
        // The store reports whether deletion succeeded, and clients receive it through
        // onDeleteResult.
        pcmStore?.deleteSessionDir {
            LogUtil.d(TAG, "deleteSessionDir | success = $it")
            notifyDeleteResult(it)
        }
    }

    private fun flushAllInner() {
        // The flush result code is broadcast through onEndResult, the same channel used by
        // uploadAllChunk, so clients cannot tell the two apart by the callback alone.
        pcmStore?.flushAll {
            LogUtil.d(TAG, "flushAll | code = $it")
            notifyEndState(it)
        }
    }

    // ------------ 向上层推送状态 -----------

    private fun notifyError(errorCode: Int, errorMessage: String) {
        // beginBroadcast cannot be nested: it throws while another broadcast is open. The lock
        // serialises broadcasts from the recording thread, binder threads and the main thread.
        synchronized(callbacks) {
            val n = callbacks.beginBroadcast()
            try {
                for (i in 0 until n) {
                    try {
                        callbacks.getBroadcastItem(i)?.onError(errorCode, errorMessage)
                    } catch (e: RemoteException) {
                        // 远端调用异常时跳过该客户端，继续推送
                    }
                }
            } finally {
                // finishBroadcast in finally keeps every beginBroadcast paired, even if a callback
                // throws something other than RemoteException.
                callbacks.finishBroadcast()
            }
        }
    }

    private fun notifyEndState(code: Int) {
        synchronized(callbacks) {
            val n = callbacks.beginBroadcast()
            try {
                for (i in 0 until n) {
                    try {
                        callbacks.getBroadcastItem(i)?.onEndResult(code)
                    } catch (e: RemoteException) {
                        // 远端调用异常时跳过该客户端，继续推送
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }
        }
    }

    private fun notifyDeleteResult(success: Boolean) {
        synchronized(callbacks) {
            val n = callbacks.beginBroadcast()
            try {
                for (i in 0 until n) {
                    try {
                        callbacks.getBroadcastItem(i)?.onDeleteResult(success)
                    } catch (e: RemoteException) {
                        // 远端调用异常时跳过该客户端，继续推送
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }
        }
    }

    /**
     * Called from the recording thread for every chunk. Each client gets the same array, sent as a
     * one-way or blocking call as its AIDL interface defines.
     */
    private fun notifyPcmData(pcm: ByteArray) {
        synchronized(callbacks) {
            val n = callbacks.beginBroadcast()
            try {
                for (i in 0 until n) {
                    try {
                        callbacks.getBroadcastItem(i)?.onPcmData(pcm)
                    } catch (e: RemoteException) {
                        // 远端调用异常时跳过该客户端，继续推送
                    }
                }
            } finally {
                callbacks.finishBroadcast()
            }
        }
    }

    // ------------ 通知状态更新 -----------
    private fun updateNotificationStateInternal(state: Int, timeText: String) {
        LogUtil.d(TAG, "updateNotificationStateInternal | state = $state, timeText = $timeText")
        // The state and time text are handed on as received; how they are shown is decided by
        // AudioRecordNotificationManager.
        notificationManager?.updateRecordingState(state, timeText)
    }

    private fun updateNotificationTimeInternal(state: Int, timeText: String) {
        LogUtil.d(TAG, "updateNotificationTimeInternal | state = $state, timeText = $timeText")
        // The time text defaults to "00:00" at the binder layer, so a null never reaches the
        // notification manager.
        notificationManager?.updateRecordTime(state, timeText)
    }

    // ------------ 通知栏广播注册 -----------
    @SuppressLint("UnprotectedReceiver")
    private fun registerNotificationButtonReceiver() {
        try {
            val filter = IntentFilter().apply {
                addAction(ACTION_START)
                addAction(ACTION_PAUSE)
                addAction(ACTION_CONTINUE)
                addAction(ACTION_END)
                addAction("cn.norvavio.yun.meetingsdk.ACTION_NOTIFICATION_DELETED")
            }
            // From Android 13 the receiver is marked not exported, so only broadcasts from this
            // app reach it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(notificationButtonReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                // Before Android 13 there is no such flag: a signature permission of this app keeps
                // other apps out.
                registerReceiver(notificationButtonReceiver, filter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
            LogUtil.d(TAG, "Notification button receiver registered with all actions")
        } catch (e: Exception) {
            LogUtil.e(TAG, "registerNotificationButtonReceiver error: ${e.message}")
        }
    }

    // ------------ 音频焦点管理 -----------
    private fun startHeartbeat() {
        // Pending ticks are removed before posting, so repeated starts keep a single chain, and
        // the first tick fires 45 seconds after the start.
        try {
            LogUtil.d(TAG, "Starting heartbeat mechanism")
            heartbeatHandler.removeCallbacks(heartbeatRunnable)
            heartbeatHandler.postDelayed(heartbeatRunnable, 45_000)
        } catch (e: Exception) {
            LogUtil.e(TAG, "startHeartbeat error: ${e.message}")
        }
    }

    private fun stopHeartbeat() {
        try {
            LogUtil.d(TAG, "Stopping heartbeat mechanism | total heartbeats: $heartbeatCount")
            heartbeatHandler.removeCallbacks(heartbeatRunnable)
            // Resetting the count restarts the seven-tick cycle for the next heartbeat chain.
            heartbeatCount = 0
        } catch (e: Exception) {
            LogUtil.e(TAG, "stopHeartbeat error: ${e.message}")
        }
    }

    /**
     * Requests exclusive focus for voice communication and stores the result in hasAudioFocus.
     * Returns false when there is no audio manager, focus is refused or delayed, or the request
     * throws.
     */
    private fun requestAudioFocus(): Boolean {
        audioManager ?: run {
            LogUtil.e(TAG, "AudioManager is null, cannot request audio focus")
            return false
        }
        
        LogUtil.d(TAG, "Requesting audio focus...")
        
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Android 8.0+：使用AudioFocusRequest
                val audioAttributes = android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                
                // The request accepts a delayed gain, so AUDIOFOCUS_REQUEST_DELAYED is possible;
                // focus then arrives later through the listener as AUDIOFOCUS_GAIN.
                audioFocusRequest = android.media.AudioFocusRequest.Builder(android.media.AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .build()
                
                val focusResult = audioManager!!.requestAudioFocus(audioFocusRequest!!)
                // Only an immediate grant counts: both DELAYED and FAILED leave hasAudioFocus
                // false.
                hasAudioFocus = focusResult == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                
                when (focusResult) {
                    android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        LogUtil.i(TAG, "Audio focus request GRANTED - listener should be active now")
                    }
                    android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        LogUtil.e(TAG, "Audio focus request FAILED - listener will not be registered")
                    }
                    android.media.AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        LogUtil.w(TAG, "Audio focus request DELAYED - will be granted later")
                    }
                    else -> {
                        LogUtil.w(TAG, "Audio focus request unknown result: $focusResult")
                    }
                }
                LogUtil.d(TAG, "Audio focus request result: $focusResult, hasAudioFocus: $hasAudioFocus")
            } else {
                // Android 8.0以下：使用deprecated的方法
                val focusResult = audioManager!!.requestAudioFocus(
                    audioFocusChangeListener,
                    android.media.AudioManager.STREAM_VOICE_CALL,
                    android.media.AudioManager.AUDIOFOCUS_GAIN
                )
                hasAudioFocus = focusResult == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                when (focusResult) {
                    android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        LogUtil.i(TAG, "Audio focus request GRANTED (legacy) - listener should be active now")
                    }
                    android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        LogUtil.e(TAG, "Audio focus request FAILED (legacy) - listener will not be registered")
                    }
                    else -> {
                        LogUtil.w(TAG, "Audio focus request unknown result (legacy): $focusResult")
                    }
                }
                LogUtil.d(TAG, "Audio focus request result (legacy): $focusResult, hasAudioFocus: $hasAudioFocus")
            }
            
            if (!hasAudioFocus) {
                LogUtil.w(TAG, "Failed to gain audio focus, microphone may be occupied")
            }
            
            return hasAudioFocus
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception requesting audio focus", e)
            return false
        }
    }
    
    /**
     * Gives up focus with the same object used to request it: the saved request on API 26 and
     * later, or the listener on older versions. The request is cleared, so a second release on API
     * 26+ does nothing.
     */
    private fun releaseAudioFocus() {
        audioManager ?: return
        
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                audioFocusRequest?.let {
                    audioManager!!.abandonAudioFocusRequest(it)
                    audioFocusRequest = null
                }
            } else {
                @Suppress("DEPRECATION")
                audioManager!!.abandonAudioFocus(audioFocusChangeListener)
            }
            hasAudioFocus = false
            LogUtil.d(TAG, "Audio focus released")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception releasing audio focus", e)
        }
    }

}
