/*
 * Enumerates four proxy kinds: HTTP, HTTPS, ALL and SOCKS5.
 */
package uniffi.network

@Suppress("RemoveRedundantQualifierName")
enum class NtpProxyKind {
    HTTP,
    HTTPS,
    ALL,
    SOCKS5;
    companion object
}
