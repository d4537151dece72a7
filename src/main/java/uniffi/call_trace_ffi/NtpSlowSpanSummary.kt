/*
 * Describes one slow span by its ids, interface and method, kind, duration in milliseconds,
 * outcome and completing thread, and only parentSpanId may be null.
 */
package uniffi.call_trace_ffi

data class NtpSlowSpanSummary (
    var `spanId`: kotlin.String,
    var `parentSpanId`: kotlin.String?,
    var `interface`: kotlin.String,
    var `method`: kotlin.String,
    var `spanKind`: kotlin.String,
    var `durationMs`: kotlin.Long,
    var `outcome`: kotlin.String,
    var `completionThreadId`: kotlin.String,
    var `completionThreadName`: kotlin.String,
) {
    companion object
}
