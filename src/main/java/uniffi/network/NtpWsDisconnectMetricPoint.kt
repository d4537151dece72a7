package uniffi.network

/**
 * One disconnect sample of the websocket.
 */
data class NtpWsDisconnectMetricPoint (
    var `host`: String,
    var `path`: String,
    var `transport`: String,
    var `disconnectType`: String,
    var `disconnectCount`: Long,
) {
    companion object
}
