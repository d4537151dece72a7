/*
 * Declares the handle for one transmit task. subscribe, taskId and cancel are suspend calls.
 * Registering and unregistering listeners are plain blocking calls. Registration takes an optional
 * NtpDisposeBag and always returns one.
 */
package uniffi.transmitter

import uniffi.ffi.NtpDisposeBag

/**
 * FFI 暴露的任务句柄接口。
 */
interface NtpTransmitTaskInterface {
    /**
     * 订阅任务事件，返回是否订阅成功。
     */
    suspend fun `subscribe`(): kotlin.Boolean
    /**
     * 注册事件监听器。
     */
    fun `registerTransmitEventListener`(`handler`: TransmitEventListener, `bag`: NtpDisposeBag?): NtpDisposeBag
    /**
     * 获取任务 ID。
     */
    suspend fun `taskId`(): kotlin.String
    /**
     * 取消任务。
     */
    suspend fun `cancel`()
    /**
     * 解绑所有事件监听器。
     */
    fun `unregisterAllTransmitEventListener`()

    companion object
}
