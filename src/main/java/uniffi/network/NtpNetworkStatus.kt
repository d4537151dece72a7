/*
 * Gives a three-way reachability result: REACHABLE, UNREACHABLE or UNKNOWN.
 */
package uniffi.network

@Suppress("RemoveRedundantQualifierName")
enum class NtpNetworkStatus {
    REACHABLE,
    UNREACHABLE,
    UNKNOWN;
    companion object
}
