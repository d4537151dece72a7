/*
 * Holds one server-sent event's fields; only data is non-nullable.
 */
package uniffi.network

data class NtpSseEvent (
    var `event`: kotlin.String?,
    var `id`: kotlin.String?,
    var `data`: kotlin.String,
    var `retry`: kotlin.Long?
) {
    companion object
}
