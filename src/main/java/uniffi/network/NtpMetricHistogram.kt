/*
 * Holds one histogram: count, sum, min, max, per-bucket counts and explicit bucket bounds.
 */
package uniffi.network

data class NtpMetricHistogram (
    var `count`: Long, 
    var `sum`: Double, 
    var `min`: Double, 
    var `max`: Double, 
    var `bucketCounts`: List<Long>, 
    var `explicitBounds`: List<Double>
){
    
    companion object
}
