/*
 * Mutable record for one diagnostic event, where durationMs, domain and relatedTraceId are
 * nullable.
 */
package uniffi.call_trace_ffi

data class NtpDiagnosticEvent (
    var `eventId`: kotlin.String, 
    var `source`: kotlin.String, 
    var `eventType`: kotlin.String, 
    var `severity`: NtpDiagnosticSeverity, 
    var `timestampMs`: kotlin.Long, 
    var `durationMs`: kotlin.Long?, 
    var `domain`: kotlin.String?, 
    var `relatedTraceId`: kotlin.String?, 
    var `payloadVersion`: kotlin.Int, 
    var `payloadJson`: kotlin.String
) {
    /**
     * An empty companion allows extension functions on the type.
     */
    companion object
}
