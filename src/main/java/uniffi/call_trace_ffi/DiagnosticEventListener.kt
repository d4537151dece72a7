package uniffi.call_trace_ffi


/**
 * Receives diagnostic events from the native core.
 */
public interface DiagnosticEventListener {
    fun `onDiagnosticEvent`(`event`: NtpDiagnosticEvent)

    companion object
}
