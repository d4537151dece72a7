package uniffi.call_trace_ffi

/**
 * span 级慢过程阈值配置。
 */
data class NtpSlowTraceThresholds(
    /** warning 阈值，单位毫秒。 */
    var warningMs: kotlin.Long,
    /** critical 阈值，单位毫秒。 */
    var criticalMs: kotlin.Long
) {
    /**
     * Nothing here checks that warningMs stays below criticalMs.
     */
    companion object
}
