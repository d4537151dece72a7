/*
 * Holds the settings for one network request: method, URL, headers, an optional body, an optional
 * timeout and optional query items.
 */
package uniffi.network

data class NtpRequestOptions (
    var `method`: NtpMethod,
    var `url`: kotlin.String,
    var `headers`: Map<kotlin.String, kotlin.String>,
    var `bodyBytes`: kotlin.ByteArray?,
    var `timeoutMs`: kotlin.Long?,
    var `queryItems`: List<NtpQueryItem>?
) {
    companion object
}
