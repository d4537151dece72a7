package uniffi.call_trace_ffi

/**
 * Trace 收集策略。
 */
enum class NtpTraceCollectionMode {
    /** 完全关闭 trace 收集。 */
    OFF,
    /** 全量收集。 */
    FULL,
    /** 仅在出现错误/异常时收集。 */
    ERROR_ONLY,
    /** 仅异常收集，并启用慢过程辅检。 */
    ERROR_ONLY_WITH_SLOW_DETECTION;
    /**
     * The companion lets extension members be declared on the enum type itself.
     */
    companion object
}
