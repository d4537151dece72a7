/*
 * Callback passed to registerTraceExportEvent to receive trace export events.
 */
package uniffi.call_trace_ffi

interface TraceExportEventListener {
    
    fun `callback`(`event`: NtpTraceExportEvent)
    companion object
}
