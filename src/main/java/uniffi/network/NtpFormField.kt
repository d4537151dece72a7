/*
 * Holds one form field as a mutable key and value pair.
 */
package uniffi.network

data class NtpFormField (
    var `key`: kotlin.String, 
    var `value`: kotlin.String
) {
    companion object
}
