/*
 * Describes one proxy by kind and URL; username and password may be null.
 */
package uniffi.network

data class NtpProxyConfig (
    var kind: NtpProxyKind, 
    var url: kotlin.String, 
    var username: kotlin.String?, 
    var password: kotlin.String?
) {
    companion object
}
