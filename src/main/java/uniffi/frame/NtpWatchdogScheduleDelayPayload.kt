/*
 * Mutable record of a target id, an optional runtime kind and name, and a Long threshold.
 */
package uniffi.frame

public data class NtpWatchdogScheduleDelayPayload (
    var `targetId`: kotlin.String, 
    var `runtimeKind`: kotlin.String?, 
    var `runtimeName`: kotlin.String?, 
    var `thresholdMs`: kotlin.Long
) {
    public companion object
}
