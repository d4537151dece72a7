/*
 * The four states of a transfer: created, sending, completed or cancelled.
 */
package uniffi.network

enum class NtpTransferState {
    
    CREATED,
    SENDING,
    COMPLETED,
    CANCELLED
}
