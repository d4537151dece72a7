/*
 * Holds a metrics window's start and generation times, in Unix milliseconds, and four lists of
 * delay and ws points.
 */
package uniffi.network

data class NtpNetworkMetricsSnapshot (
    var windowStartedAtUnixMs: kotlin.Long, 
    var generatedAtUnixMs: kotlin.Long, 
    var requestDelayPoints: List<NtpHistogramMetricPoint>, 
    var ttfbDelayPoints: List<NtpHistogramMetricPoint>, 
    var wsOnlineDurationPoints: List<NtpWsOnlineDurationMetricPoint>, 
    var wsDisconnectPoints: List<NtpWsDisconnectMetricPoint>
) {
    companion object
}
