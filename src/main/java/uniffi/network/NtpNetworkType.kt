/*
 * Names four connection kinds, with OTHER covering anything not WI_FI, CELLULAR or WIRED.
 */
package uniffi.network

@Suppress("RemoveRedundantQualifierName")
enum class NtpNetworkType {
    WI_FI,
    CELLULAR,
    WIRED,
    OTHER;
    companion object
}
