/*
 * Declares the transmit client's operations, all of them suspend functions, so each must be called
 * from a coroutine. download and upload each take a params object and return an NtpTransmitTask
 * handle. getTask, cancel, registerListener and unregisterListener address an existing task by its
 * string ID. cleanupExpired returns the IDs of the tasks it removes.
 */
package uniffi.transmitter

/**
 * 传输客户端协议，提供上传、下载与任务管理能力。
 */
interface NtpTransmitClientInterface {
    /**
     * 发起下载任务。
     */
    suspend fun `download`(`params`: NtpDownloadParams): NtpTransmitTask
    /**
     * 获取任务句柄。
     */
    suspend fun `getTask`(`taskId`: kotlin.String): NtpTransmitTask
    /**
     * 注册任务监听器。
     */
    suspend fun `registerListener`(`taskId`: kotlin.String, `listener`: TransmitEventListener): kotlin.Boolean
    /**
     * 取消指定任务。
     */
    suspend fun `cancel`(`taskId`: kotlin.String)
    /**
     * 发起上传任务。
     */
    suspend fun `upload`(`params`: NtpUploadParams): NtpTransmitTask
    /**
     * 清理过期任务并返回已移除的任务 ID 列表。
     */
    suspend fun `cleanupExpired`(): List<kotlin.String>
    /**
     * 取消任务的监听器注册。
     */
    suspend fun `unregisterListener`(`taskId`: kotlin.String)

    companion object
}
