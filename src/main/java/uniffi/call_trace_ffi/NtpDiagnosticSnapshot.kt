/*
 * Holds aggregate diagnostic counters and the newest event timestamp in one mutable value type,
 * where equality compares every field.
 */
package uniffi.call_trace_ffi

data class NtpDiagnosticSnapshot (
    var `totalEvents`: kotlin.Int,
    var `warningCount`: kotlin.Int,
    var `criticalCount`: kotlin.Int,
    var `droppedPushEventCount`: kotlin.Long,
    var `deduplicatedCount`: kotlin.Long,
    var `rateLimitedCount`: kotlin.Long,
    var `newestTimestampMs`: kotlin.Long,
) {
    companion object
}
