/*
 * The seven lifecycle states that an SSE task's status call returns.
 */
package uniffi.network

enum class NtpSseStatus {
    
    CREATED,
    CONNECTING,
    OPEN,
    PAUSED,
    CANCELLED,
    COMPLETED,
    FAILED
}
