/*
 * Two retention modes, COMPACT and STANDARD, with an empty companion object.
 */
package uniffi.call_trace_ffi

enum class NtpDiagnosticRetentionMode {
    COMPACT,
    STANDARD;
    companion object
}
