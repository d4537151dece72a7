package uniffi.network

import uniffi.ffi.NtpDisposeBag

/**
 * An upload: send it, follow its progress, ask its state or cancel it.
 */
interface NtpUploadTransferInterface {
    fun `registerTransferProgressListener`(`handler`: TransferProgressListener, `bag`: NtpDisposeBag?): NtpDisposeBag

    fun `unregisterAllTransferProgressListener`()

    suspend fun `send`(): NtpResponse

    suspend fun `cancel`(): kotlin.Boolean

    suspend fun `status`(): NtpTransferState

    companion object
}
