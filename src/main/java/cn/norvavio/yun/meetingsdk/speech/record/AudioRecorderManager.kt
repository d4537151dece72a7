/*
 * Serves as the recorder API the rest of the SDK uses: it owns one AudioRecordServiceManager and
 * delegates almost every call to it, adding log lines. Its own logic is in startRecording. That
 * method rejects overlapping starts with the volatile isStarting flag and reports success at once
 * when recording is already active. Otherwise it binds first if needed and starts recording inside
 * the bind callback. The listener is stored here and also passed to the service manager, which is
 * where events are actually delivered.
 */
package cn.norvavio.yun.meetingsdk.speech.record

import android.content.Context

import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * 音频录制管理器
 * 管理Service连接、录音控制、PCM数据队列化
 * 使用ServiceManager封装Service连接逻辑
 */
class AudioRecorderManager(
    private val context: Context,
    private val title: String
) {
    /**
     * Built with the same context and title; the title reaches the service only when it binds.
     */
    private val serviceManager = AudioRecordServiceManager(context, title)
    /**
     * Kept in step with the service manager's listener by setListener and removeListener; nothing
     * else in this class reads it.
     */
    private var listener: IAudioRecordListener? = null

    // 防止重复录音的标志
    @Volatile
    private var isStarting = false

    companion object {
        private const val TAG = "AudioRecorderManager"
    }

    init {
        LogUtil.d(TAG, "AudioRecorderManager initialized with service-based implementation")
    }

    /*****************************************  public 接口 start *****************************************/

    /**
     * 获取服务绑定状态
     */
    fun isServiceBind(): Boolean {
        // True only once the service connection has completed, not merely requested.
        return serviceManager.isServiceBind()
    }

    /**
     * 清空队列
     */
    fun clearQueue() {
        serviceManager.clearQueue()
        LogUtil.d(TAG, "PCM queue cleared")
    }

    /**
     * 删除录音 session 目录
     */
    fun deleteSessionDir() {
        LogUtil.d(TAG, "deleteSessionDir")
        serviceManager.deleteSessionDir()
    }

    /**
     * 立即刷新上传，在 service 进程执行
     */
    fun flushAll() {
        LogUtil.d(TAG, "flushAll")
        serviceManager.flushAll()
    }

    /**
     * 获取队列头部的PCM数据
     */
    fun getHeadPcmData(): ByteArray? {
        // Returns and removes the oldest queued chunk, or null when none is queued.
        return serviceManager.getHeadPcmData()
    }

    /**
     * 获取录音分片序列号（跨进程 AIDL 获取）
     * @return 分片序列号，-1 表示未就绪
     */
    fun getPartSequence(): Long {
        LogUtil.d(TAG, "getPartSequence")
        // Returns -1 when the service is not connected or the remote call fails.
        return serviceManager.getPartSequence()
    }

    /**
     * 获取队列长度
     */
    fun getQueueSize(): Int {
        return serviceManager.getQueueSize()
    }

    /**
     * @return 录音状态
     */
    fun isRecording(): Boolean {
        // Makes an IPC call when connected; false covers not connected, not recording and a failed
        // call.
        return serviceManager.isRecording()
    }

    /**
     * 判定前台服务是否处于运行状态
     */
    fun isForegroundService(): Boolean {
        return serviceManager.isForegroundService()
    }

    /**
     * 标记不需要保存/上传
     */
    fun markNotSave() {
        LogUtil.d(TAG, "markNotSave")
        serviceManager.markNotSave()
    }

    /**
     * 完全释放资源
     */
    fun release() {
        LogUtil.d(TAG, "Releasing AudioRecorderManager")
        // Delegates the whole teardown; the listener field here is left as it is.
        serviceManager.release()
    }

    /**
     * 移除录音进度监听回调
     */
    fun removeListener() {
        listener = null
        serviceManager.removeListener()
        LogUtil.d(TAG, "Audio record listener removed")
    }

    /**
     * 设置录音进度监听回调
     * @param listener 监听回调
     */
    fun setListener(listener: IAudioRecordListener) {
        this.listener = listener
        serviceManager.setListener(listener)
        LogUtil.d(TAG, "Audio record listener set")
    }

    /**
     * 启动录音服务并开始录音
     * @param callback 结果回调 (true=绑定并启动录音成功, false=失败)
     */
    fun startRecording(callback: ((Boolean) -> Unit)? = null) {
        // Reports through callback rather than a return value, because when binding is needed the
        // result is known only after the connection arrives.
        LogUtil.d(TAG, "Starting recording with callback...")

        // 检查是否已经在启动中，防止重复调用
        if (isStarting) {
            // A duplicate request is answered with false instead of being dropped silently, so
            // every call gets exactly one callback.
            LogUtil.w(TAG, "Recording is already starting, ignoring duplicate request")
            callback?.invoke(false)
            return
        }

        // 如果已经在录音，直接返回成功
        if (serviceManager.isRecording()) {
            // isRecording returns false when not connected, so an unbound manager falls through to
            // the bind path.
            LogUtil.w(TAG, "Recording is already active")
            callback?.invoke(true)
            return
        }

        // 设置启动标志，防止重复调用
        isStarting = true

        // Both branches of the bind callback clear isStarting before notifying the caller; if
        // Android refuses the bind, the callback runs synchronously with false, so the flag is
        // still cleared.
        if (!serviceManager.isServiceBind()) {
            // 服务未绑定，先绑定服务
            serviceManager.bindService { bindSuccess ->
                if (bindSuccess) {
                    LogUtil.d(TAG, "Service connected, starting recording...")
                    // Runs inside the connection callback, after the proxy is stored and
                    // aidlCallback is registered.
                    val recordingResult = serviceManager.startRecording()
                    if (recordingResult) {
                        LogUtil.i(TAG, "Recording started successfully via callback")
                    } else {
                        LogUtil.e(TAG, "Failed to start recording after service connection")
                    }
                    // 重置启动标志
                    isStarting = false
                    callback?.invoke(recordingResult)
                } else {
                    LogUtil.e(TAG, "Failed to connect to audio record service")
                    // 重置启动标志
                    isStarting = false
                    callback?.invoke(false)
                }
            }
        } else {
            // 服务已绑定，直接开始录音
            val result = serviceManager.startRecording()
            // 重置启动标志
            isStarting = false
            callback?.invoke(result)
        }
    }

    /**
     * 停止录音
     */
    fun stopRecording() {
        LogUtil.d(TAG, "Stopping recording...")
        // 重置启动标志，允许新的启动
        isStarting = false
        serviceManager.stopRecording()
    }

    /**
     * 尝试升级为前台服务
     * @return 升级结果，true=成功，false=失败
     */
    fun tryUpgradeToForeground(): Boolean {
        // Returns false when not connected or when the remote call fails.
        return serviceManager.tryUpgradeToForeground()
    }

    /**
     * 更新Notification状态
     * @param state 录音状态
     * @param timeText 时间文本
     */
    fun updateNotificationState(state: Int, timeText: String) {
        LogUtil.d(TAG, "updateNotificationState state = $state, timeText = $timeText")
        serviceManager.updateNotificationState(state, timeText)
    }

    /**
     * 更新Notification录音时长
     *
     * @param state 当前逻辑状态
     * @param timeText 时间文本
     */
    fun updateNotificationTime(state: Int, timeText: String) {
        LogUtil.d(TAG, "updateNotificationTime state = $state, timeText = $timeText")
        serviceManager.updateNotificationTime(state, timeText)
    }

    /**
     * 将速记本id同步到 Service 进程
     *
     * @param id 速记本id
     */
    fun updateShorthandId(id: Long) {
        LogUtil.d(TAG, "updateShorthandId id = $id")
        // Logged here and then forwarded; it is dropped when the service is not connected.
        serviceManager.updateShorthandId(id)
    }

    /**
     * 更新创建任务状态
     *
     * @param partSeq 音频分片序列号
     */
    fun updateCreateTaskState(partSeq: Long) {
        LogUtil.d(TAG, "updateCreateTaskState partSeq = $partSeq")
        serviceManager.updateCreateTaskState(partSeq)
    }

    /**
     * 上传所有分片
     */
    fun uploadAllChunk() {
        LogUtil.d(TAG, "uploadAllChunk")
        // Fire-and-forget: the caller cannot tell whether the upload request reached the service.
        serviceManager.uploadAllChunk()
    }

    /**
     * 更新会议标题到 Service 进程
     *
     * @param title 会议标题
     */
    fun updateTitle(title: String) {
        LogUtil.d(TAG, "updateTitle title = $title")
        // Changes the title in the service process only; the title passed to the constructor and
        // used at bind time stays as it was.
        serviceManager.updateTitle(title)
    }

    /*****************************************  public 接口 end *****************************************/
}
