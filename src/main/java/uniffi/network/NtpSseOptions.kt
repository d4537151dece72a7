/*
 * Mutable settings for an SSE task: reconnection on or off, optional retry count and delay limits,
 * server retry use, last-event-id sending and end-of-stream handling.
 */
package uniffi.network

data class NtpSseOptions (
    var autoReconnect: kotlin.Boolean, 
    var maxRetries: kotlin.Int?, 
    var baseRetryDelayMs: kotlin.Long?, 
    var maxRetryDelayMs: kotlin.Long?, 
    var useServerRetry: kotlin.Boolean, 
    var sendLastEventId: kotlin.Boolean, 
    var eofIsCompleted: kotlin.Boolean
)
