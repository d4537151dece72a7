package uniffi.network

/**
 * Outcome of one finished download.
 */
data class NtpDownloadResult (
    var `status`: UShort,
    var `data`: ByteArray,
) {
    companion object
}
