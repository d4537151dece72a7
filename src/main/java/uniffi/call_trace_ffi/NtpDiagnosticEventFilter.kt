/*
 * Mutable filter criteria: sources, event types, domains, and an optional minimum severity.
 */
package uniffi.call_trace_ffi

data class NtpDiagnosticEventFilter (
    var `sources`: List<kotlin.String>, 
    var `eventTypes`: List<kotlin.String>, 
    var `domains`: List<kotlin.String>, 
    var `minimumSeverity`: NtpDiagnosticSeverity?
) {
    companion object
}
