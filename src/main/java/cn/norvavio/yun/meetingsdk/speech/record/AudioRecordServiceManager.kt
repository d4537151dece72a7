/*
 * Binds to AudioRecordService with BIND_AUTO_CREATE and wraps its AIDL interface so callers can
 * drive recording with plain method calls. bindService sends the request, and onServiceConnected
 * later stores the proxy, registers aidlCallback and reports the outcome once to the caller's
 * connection callback. Events that arrive through aidlCallback go to the client listener, and each
 * PCM chunk is also pushed into a bounded deque that callers drain with getHeadPcmData. Every
 * command method first checks isServiceBind and the proxy, then turns a RemoteException into a log
 * line and a default result. release clears the queue, unregisters and unbinds, then drops the
 * listener.
 */
package cn.norvavio.yun.meetingsdk.speech.record

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import cn.norvavio.yun.meetingbase.util.LogUtil

import java.util.concurrent.LinkedBlockingDeque

/**
 * 音频录制服务管理器
 * 封装Service连接逻辑，简化AIDL调用
 */
class AudioRecordServiceManager(
    private val context: Context,
    private val title: String
) {
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind, so it is non-null only while
     * a connection is live; every command method reads it.
     */
    private var audioRecordService: IAudioRecordService? = null
    /**
     * True only once onServiceConnected has run, whereas isBindRequested becomes true as soon as
     * context.bindService accepts the request, before any connection exists.
     */
    private var isServiceBind = false
    /**
     * Gates unbindService, so a release that comes after an accepted bind but before the
     * connection arrives still unbinds.
     */
    private var isBindRequested = false
    /**
     * Target for the events forwarded by aidlCallback; while null those events are dropped, but
     * PCM chunks are still queued.
     */
    private var clientListener: IAudioRecordListener? = null
    
    // PCM数据队列
    private val pcmDeque: LinkedBlockingDeque<ByteArray> = LinkedBlockingDeque(QUEUE_SIZE)
    
    // 服务连接回调
    private var serviceConnectionCallback: ((Boolean) -> Unit)? = null

    companion object {
        private const val TAG = "AudioRecordServiceManager"
        /**
         * Capacity of pcmDeque; once it holds this many chunks, addToQueue discards the oldest
         * chunk to make room for each new one.
         */
        const val QUEUE_SIZE = 100
    }

    /**
     * Registered with the service on connect and unregistered in unbindService; each method only
     * logs and forwards to clientListener when one is set.
     */
    private val aidlCallback = object : IAudioRecordCallback.Stub() {
        override fun onError(errorCode: Int, errorMessage: String?) {
            LogUtil.e(TAG, "Audio recording error: $errorCode - $errorMessage")
            clientListener?.onError(errorCode, errorMessage)
        }

        override fun onDeleteResult(success: Boolean) {
            LogUtil.d(TAG, "onDeleteResult : success = $success")
            clientListener?.onDeleteResult(success)
        }

        override fun onEndResult(code: Int) {
            LogUtil.d(TAG, "onEndResult : code = $code")
            clientListener?.onEnd(code)
        }

        override fun onPcmData(pcm: ByteArray?) {
            // A null chunk is ignored. A non-null chunk is queued first and then handed to the
            // listener, and both receive the same array instance.
            pcm?.let {
                // 将PCM数据添加到队列中
                addToQueue(it)
                clientListener?.pcmCb(it)
            }
        }

        // Only logged; this event is not forwarded to clientListener.
        override fun onRecordingStateChanged(isRecording: Boolean) {
            LogUtil.d(TAG, "Recording state changed: $isRecording")
        }
    }

    /**
     * 将PCM数据添加到队列中
     */
    private fun addToQueue(data: ByteArray) {
        // Example: with 100 chunks queued, offer returns false, poll removes the oldest, and the
        // second offer adds the new chunk, so the size stays at 100 and the order runs oldest to
        // newest.
        if (!pcmDeque.offer(data)) {
            pcmDeque.poll() // 移除最旧的数据
            pcmDeque.offer(data) // 添加新数据
        }
    }

    /**
     * The same instance must be passed to both context.bindService and context.unbindService,
     * because Android matches the binding by this object.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            LogUtil.d(TAG, "Service connected")
            // asInterface returns a proxy, or the local object when the binder lives in the same
            // process; later calls go through this reference.
            audioRecordService = IAudioRecordService.Stub.asInterface(service)
            isServiceBind = true

            // The connection callback gets true only if registering aidlCallback succeeds;
            // isServiceBind stays true even when registration throws.
            try {
                audioRecordService?.registerCallback(aidlCallback)
                serviceConnectionCallback?.invoke(true)
            } catch (e: RemoteException) {
                LogUtil.e(TAG, "Failed to register callback", e)
                serviceConnectionCallback?.invoke(false)
            }
            
            // 清理回调
            serviceConnectionCallback = null
        }

        // The pending callback is invoked with false here only if the connection never completed,
        // because onServiceConnected already clears it.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            LogUtil.d(TAG, "Service disconnected")
            audioRecordService = null
            isServiceBind = false
            serviceConnectionCallback?.invoke(false)
            serviceConnectionCallback = null
        }
    }

    /**
     * 绑定服务
     */
    fun bindService(callback: ((Boolean) -> Unit)? = null): Boolean {
        // When already connected, it reports success at once and does not bind a second time; any
        // callback stored earlier is left as it was.
        if (isServiceBind) {
            LogUtil.w(TAG, "Service already bind")
            callback?.invoke(true)
            return true
        }

        // 设置回调
        serviceConnectionCallback = callback

        val intent = Intent(context, AudioRecordService::class.java)
        // The title reaches the service only through this bind Intent; later changes go through
        // updateTitle over AIDL.
        intent.putExtra("RECORD_TITLE", title)
        // The return value only says whether Android accepted the request; the actual connection
        // is reported later through serviceConnection.
        val success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        
        LogUtil.d(TAG, "Bind service result: $success")
        if (success) isBindRequested = true
        
        // On refusal, the stored callback is cleared and the caller is told false synchronously,
        // so onServiceDisconnected cannot report a second time.
        if (!success) {
            serviceConnectionCallback = null
            callback?.invoke(false)
        }
        
        return success
    }

    /**
     * 解绑服务
     */
    private fun unbindService() {
        // Skips everything when no bind was accepted; release is the only caller.
        if (!isBindRequested) return
        
        try {
            // The callback is unregistered before unbinding so the service stops calling
            // aidlCallback; any exception from either call is only logged.
            audioRecordService?.unregisterCallback(aidlCallback)
            context.unbindService(serviceConnection)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error unbinding service", e)
        } finally {
            // Runs whether or not the calls threw, so afterwards the manager always looks unbound
            // and the pending callback is gone.
            isServiceBind = false
            isBindRequested = false
            audioRecordService = null
            serviceConnectionCallback = null
        }
        LogUtil.d(TAG, "Service unbound")
    }

    /**
     * 获取队列头部的PCM数据
     */
    fun getHeadPcmData(): ByteArray? {
        // Non-blocking; returns null when the queue is empty and removes the chunk it returns.
        return pcmDeque.poll()
    }

    /**
     * 获取录音状态
     */
    fun isRecording(): Boolean {
        // Returns false without any IPC when not connected, and false again on RemoteException, so
        // false can also mean the state is unknown.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot isRecording")
            return false
        }

        return try {
            audioRecordService?.isRecording() ?: false
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to check recording state", e)
            false
        }
    }

    /**
     * 判定前台服务是否处于运行状态
     */
    fun isForegroundService(): Boolean {
        // Same guard as isRecording but without a log line when not connected.
        if (!isServiceBind || audioRecordService == null) {
            return false
        }

        return try {
            audioRecordService?.isForegroundService() ?: false
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to check foreground service status", e)
            false
        }
    }

    /**
     * 清空队列
     */
    fun clearQueue() {
        pcmDeque.clear()
        LogUtil.d(TAG, "AIDL: PCM queue cleared")
    }

    /**
     * 获取队列长度
     */
    fun getQueueSize(): Int {
        return pcmDeque.size
    }

    /**
     * 移除监听回调
     */
    fun removeListener() {
        clientListener = null
    }

    /**
     * 设置监听回调
     */
    fun setListener(listener: IAudioRecordListener?) {
        clientListener = listener
    }

    /**
     * 开始录制
     * @return 启动结果
     */
    fun startRecording(): Boolean {
        // Returns the service's own result, and false when not connected or when the call throws.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot start recording")
            return false
        }

        return try {
            val result = audioRecordService?.startRecording() ?: false
            LogUtil.d(TAG, "Start recording result: $result")
            result
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to start recording", e)
            false
        }
    }

    /**
     * 停止录制
     */
    fun stopRecording() {
        // When not connected, this only logs a warning and the caller gets no signal.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.w(TAG, "Service not bind, cannot stop recording")
            return
        }

        try {
            audioRecordService?.stopRecording()
            LogUtil.d(TAG, "Stop recording called")
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to stop recording", e)
        }
    }

    /**
     * 尝试升级为前台服务
     */
    fun tryUpgradeToForeground(): Boolean {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.w(TAG, "Service not bind, cannot upgrade to foreground")
            return false
        }
        return try {
            val success = audioRecordService?.tryUpgradeToForeground() ?: false
            LogUtil.d(TAG, "Upgrade to foreground result: $success")
            success
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to upgrade to foreground", e)
            false
        }
    }

    /**
     * 获取录音分片序列号（通过 AIDL 获取）
     *
     * @return 当前分片序列号，服务未绑定或调用失败时返回 -1
     */
    fun getPartSequence(): Long {
        // -1 is the sentinel for both "not connected" and "remote call failed", and also covers a
        // proxy that became null after the check.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot getPartSequence")
            return -1L
        }
        return try {
            audioRecordService?.partSequence ?: -1L
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to getPartSequence state", e)
            -1L
        }
    }

    /**
     * 标记不需要保存/上传
     */
    fun markNotSave() {
        // Fire-and-forget, like the other command methods below: the call is skipped when not
        // connected, failures are only logged, and the caller is never told.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot markNotSave")
            return
        }
        try {
            audioRecordService?.markNotSave()
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to markNotSave", e)
        }
    }

    /**
     * 立即刷新上传，在 service 进程执行
     */
    fun flushAll() {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot flushAll")
            return
        }
        try {
            audioRecordService?.flushAll()
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to flushAll", e)
        }
    }

    /**
     * 更新速记本id到 Service 进程
     *
     * @param id 速记本id
     */
    fun updateShorthandId(id: Long) {
        // Forwards the id as-is; nothing here checks its value.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot updateShorthandId")
            return
        }
        try {
            audioRecordService?.updateShorthandId(id)
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to updateShorthandId ", e)
        }
    }

    /**
     * 更新创建任务状态
     * @param partSeq 音频分片序列号
     */
    fun updateCreateTaskState(partSeq: Long) {
        // partSeq is passed straight through; getPartSequence is where a current value can be read
        // from the service.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot updateCreateTaskState")
            return
        }
        try {
            audioRecordService?.updateCreateTaskState(partSeq)
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to updateCreateTaskState", e)
        }
    }

    /**
     * 上传所有分片
     */
    fun uploadAllChunk() {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot uploadAllChunk")
            return
        }
        try {
            audioRecordService?.uploadAllChunk()
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to uploadAllChunk", e)
        }
    }

    /**
     * 更新会议标题到 Service 进程
     *
     * @param title 会议标题
     */
    fun updateTitle(title: String) {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot updateTitle")
            return
        }
        try {
            audioRecordService?.updateTitle(title)
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to updateTitle", e)
        }
    }

    /**
     * 更新 Notification 的录音状态与时长
     *
     * @param state 录音状态
     * @param timeText 时间文本
     */
    fun updateNotificationState(state: Int, timeText: String) {
        // Unlike most commands, the not-connected case here and in updateNotificationTime is
        // logged at debug level.
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.d(TAG, "Service not bind, cannot updateNotificationState")
            return
        }
        try {
            audioRecordService?.updateNotificationState(state, timeText)
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to updateNotificationState", e)
        }
    }

    /**
     * 更新 Notification 的录音时长
     *
     * @param state 当前逻辑状态
     * @param timeText 时间文本
     */
    fun updateNotificationTime(state: Int, timeText: String) {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.d(TAG, "Service not bind, cannot updateNotificationTime")
            return
        }
        try {
            audioRecordService?.updateNotificationTime(state, timeText)
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to updateNotificationTime", e)
        }
    }

    /**
     * 删除录音 session 目录
     *
     * 通过 AIDL 将删除操作转发到 Service 进程内执行。
     */
    fun deleteSessionDir() {
        if (!isServiceBind || audioRecordService == null) {
            LogUtil.e(TAG, "Service not bind, cannot deleteSessionDir")
            return
        }
        try {
            audioRecordService?.deleteSessionDir()
        } catch (e: RemoteException) {
            LogUtil.e(TAG, "Failed to deleteSessionDir", e)
        }
    }

    /**
     * 获取服务绑定状态
     */
    fun isServiceBind(): Boolean {
        // Reflects a completed connection, not a pending bind request.
        return isServiceBind
    }

    /**
     * 完全释放资源
     */
    fun release() {
        LogUtil.d(TAG, "Releasing AudioRecordServiceManager")
        // The queue is cleared first, then the service connection is released, and the listener is
        // dropped last; the manager can be bound again afterwards through bindService.
        clearQueue()
        unbindService()
        removeListener()
    }
}
