/*
 * Declared order puts WARNING before CRITICAL, so enum comparison ranks CRITICAL higher.
 */
package uniffi.call_trace_ffi

enum class NtpDiagnosticSeverity {
    WARNING,
    CRITICAL;
    companion object
}
