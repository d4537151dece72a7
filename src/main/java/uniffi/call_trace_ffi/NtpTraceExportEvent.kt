package uniffi.call_trace_ffi

/**
 * trace 导出事件回调载荷。
 */
sealed class NtpTraceExportEvent {
    /**
     * `traceName` 可用于拼接文件名，内容为 Perfetto `.pftrace` 原始 bytes。
     */
    data class TraceReady (
        /** trace 名称；可用于拼接文件名。 */
        val `traceName`: kotlin.String, 
        /** Perfetto `.pftrace` 原始字节流。 */
        val `pftrace`: kotlin.ByteArray)
     : NtpTraceExportEvent() {
        /**
         * Data-class equals compares the pftrace array by identity, not by content.
         */
        companion object
    }

    companion object
}
