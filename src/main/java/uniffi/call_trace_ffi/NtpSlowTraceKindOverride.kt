/*
 * Binds one NtpSlowTraceKind to its own thresholds, forming one entry of
 * NtpSlowTraceConfig.kindOverrides.
 */
package uniffi.call_trace_ffi

data class NtpSlowTraceKindOverride (
    var `kind`: NtpSlowTraceKind,
    var `thresholds`: NtpSlowTraceThresholds,
) {
    companion object
}
