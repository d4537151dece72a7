/*
 * Holds one mutable header key and value; equality compares both strings.
 */
package uniffi.network

data class NtpHeader (
    var `key`: kotlin.String, 
    var `value`: kotlin.String
) {
    companion object
}
