package uniffi.call_trace_ffi

/**
 * 慢过程 trace payload 数据模型。
 */
data class NtpSlowTracePayload(
    /** payload schema 版本。 */
    var payloadVersion: kotlin.Int,
    /** 生效的 warning 阈值。 */
    var thresholdWarningMs: kotlin.Long,
    /** 生效的 critical 阈值。 */
    var thresholdCriticalMs: kotlin.Long,
    /** 按 span kind 生效的阈值快照。 */
    var kindOverrides: List<NtpSlowTraceKindOverride>,
    /** 命中阈值的 span 总数，可能大于摘要条数。 */
    var matchedSpanCount: kotlin.Int,
    /** 是否只返回了部分 span 摘要。 */
    var truncated: kotlin.Boolean,
    /** 慢 span 摘要列表。 */
    var slowSpans: List<NtpSlowSpanSummary>
) {
    /**
     * The empty companion gives extension functions a place to attach as members of this type.
     */
    companion object
}
