/*
 * Mutable value holder for a download request: URL, headers and two optional Long limits.
 */
package uniffi.network

/**
 * Options of one download.
 */
data class NtpDownloadOptions (
    var `url`: String,
    var `headers`: List<NtpHeader>,
    var `timeoutMs`: Long?,
    var `maxMemoryBytes`: Long?,
) {
    companion object
}
