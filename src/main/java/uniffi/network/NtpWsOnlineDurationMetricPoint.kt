package uniffi.network

/**
 * One online-duration sample of the websocket.
 */
data class NtpWsOnlineDurationMetricPoint (
    var `host`: String,
    var `path`: String,
    var `transport`: String,
    var `connectedDurationMs`: Long,
) {
    companion object
}
