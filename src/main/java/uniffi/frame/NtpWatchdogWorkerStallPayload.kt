/*
 * Mutable record of a thread name and id, a Long threshold, and optional runtime kind, runtime
 * name, interface and method strings.
 */
package uniffi.frame

public data class NtpWatchdogWorkerStallPayload (
    var `threadName`: kotlin.String, 
    var `threadId`: kotlin.String, 
    var `runtimeKind`: kotlin.String?, 
    var `runtimeName`: kotlin.String?, 
    var `thresholdMs`: kotlin.Long, 
    var `interface`: kotlin.String?, 
    var `method`: kotlin.String?
) {
    public companion object
}
