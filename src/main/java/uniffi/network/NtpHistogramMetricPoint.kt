/*
 * Tags one NtpMetricHistogram with the request's host, method, path, status, HTTP version and
 * transport.
 */
package uniffi.network

data class NtpHistogramMetricPoint (
    var `host`: kotlin.String, 
    var `method`: kotlin.String, 
    var `path`: kotlin.String, 
    var `status`: kotlin.String, 
    var `httpVersion`: kotlin.String, 
    var `transport`: kotlin.String, 
    var `histogram`: NtpMetricHistogram
) {
    companion object
}
