/*
 * The control surface of an SSE task: listeners are registered into a dispose bag, and send,
 * cancel, pause, resume and status are suspending calls.
 */
package uniffi.network

import uniffi.ffi.NtpDisposeBag

interface NtpSseTaskInterface {
    /**
     * The caller may pass an existing bag or null, and a bag is always returned.
     */
    fun `registerSseListener`(`handler`: SseListener, `bag`: NtpDisposeBag?): NtpDisposeBag
    fun `unregisterAllSseListener`()
    suspend fun `send`()
    suspend fun `cancel`(): kotlin.Boolean
    suspend fun `pause`(): kotlin.Boolean
    suspend fun `resume`(): kotlin.Boolean
    suspend fun `status`(): NtpSseStatus
    companion object
}
