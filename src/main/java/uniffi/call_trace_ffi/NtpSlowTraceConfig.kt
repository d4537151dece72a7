/*
 * Pairs default slow-trace thresholds with a list of threshold overrides, each tied to a kind.
 */
package uniffi.call_trace_ffi

data class NtpSlowTraceConfig (
    var `defaultThresholds`: NtpSlowTraceThresholds,
    var `kindOverrides`: kotlin.collections.List<NtpSlowTraceKindOverride>,
) {
    companion object
}
