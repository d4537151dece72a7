/*
 * Pairs an identity with an optional encryption key and string-keyed properties.
 */
package uniffi.frame

public data class NtpCredential (
    var `identity`: kotlin.String, 
    var `encryptionKey`: kotlin.String?, 
    var `props`: Map<kotlin.String, kotlin.String>
) {
    public companion object
}
