/*
 * Lists the three kinds, SYNC, ASYNC and IO, that a threshold override can name.
 */
package uniffi.call_trace_ffi

enum class NtpSlowTraceKind {
    
    SYNC,
    ASYNC,
    IO;

    companion object
}
