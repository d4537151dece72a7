/*
 * Enumerates seven fixed categories, from TRANSPORT to OTHER, for classifying errors.
 */
package uniffi.network

@Suppress("RemoveRedundantQualifierName")
enum class NtpNetworkErrorCategory {
    TRANSPORT,
    PROTOCOL,
    MIDDLEWARE,
    DATA,
    CLIENT,
    TASK,
    OTHER;
    companion object
}
