/*
 * Combines a reachability status with a network type, which may be null.
 */
package uniffi.network

data class NtpReachabilitySnapshot (
    var status: NtpNetworkStatus, 
    var networkType: NtpNetworkType?
) {
    companion object
}
