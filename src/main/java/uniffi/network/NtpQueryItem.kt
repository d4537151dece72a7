/*
 * Holds one query name-value pair; both strings are non-null.
 */
package uniffi.network

data class NtpQueryItem (
    var name: kotlin.String, 
    var value: kotlin.String
) {
    companion object
}
