/*
 * Mutable data holder pairing a root path with string key-value properties.
 */
package uniffi.frame

public data class NtpBaseConfig (
    var `rootPath`: kotlin.String, 
    var `props`: Map<kotlin.String, kotlin.String>
) {
    public companion object
}
