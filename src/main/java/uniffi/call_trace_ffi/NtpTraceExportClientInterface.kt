package uniffi.call_trace_ffi

import uniffi.ffi.NtpDisposeBag

/**
 * UniFFI 对外暴露的 trace 导出客户端抽象。
 */
interface NtpTraceExportClientInterface {
    
    /**
     * 获取当前 diagnostic 保留模式。
     */
    suspend fun `getDiagnosticRetentionMode`(): NtpDiagnosticRetentionMode
    
    /**
     * 获取 diagnostic 快照。
     */
    suspend fun `getDiagnosticSnapshot`(): NtpDiagnosticSnapshot
    
    /**
     * 获取最近的 diagnostic 事件列表。
     */
    suspend fun `getRecentDiagnosticEvents`(`limit`: kotlin.Int, `filter`: NtpDiagnosticEventFilter?): List<NtpDiagnosticEvent>
    
    /**
     * 注册 diagnostic 事件回调。
     */
    fun `registerDiagnosticEvent`(`listener`: DiagnosticEventListener, `filter`: NtpDiagnosticEventFilter?, bag: NtpDisposeBag?): NtpDisposeBag
    
    /**
     * 注册 trace 导出事件回调。
     */
    fun `registerTraceExportEvent`(`handler`: TraceExportEventListener, bag: NtpDisposeBag?): NtpDisposeBag
    
    /**
     * 设置 diagnostic 保留模式。
     */
    suspend fun `setDiagnosticRetentionMode`(`mode`: NtpDiagnosticRetentionMode)
    
    /**
     * 注销全部 trace 导出回调。
     */
    fun `unregisterAllTraceExportEvent`()
    /**
     * The register methods accept a nullable bag but always return a non-null NtpDisposeBag.
     * Callers therefore get a bag even when they pass null.
     */
    companion object
}
