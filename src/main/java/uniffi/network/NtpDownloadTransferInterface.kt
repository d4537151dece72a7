package uniffi.network

import uniffi.ffi.NtpDisposeBag

/**
 * A download: send it, follow its progress, ask its state or cancel it.
 */
interface NtpDownloadTransferInterface {
    fun `registerTransferProgressListener`(`handler`: TransferProgressListener, `bag`: NtpDisposeBag?): NtpDisposeBag

    fun `unregisterAllTransferProgressListener`()

    suspend fun `send`(): NtpDownloadResult

    suspend fun `cancel`(): kotlin.Boolean

    suspend fun `status`(): NtpTransferState

    companion object
}
