/*
 * Mutable input for one download: required url and subbiz, nullable taskId and destPath, plus
 * string maps for headers and extras.
 */
package uniffi.transmitter

/**
 * 下载参数。
 */
data class NtpDownloadParams (
    var `taskId`: kotlin.String?
    , var `url`: kotlin.String
    , var `subbiz`: kotlin.String
    , var `destPath`: kotlin.String?
    , var `applyHeaders`: Map<kotlin.String, kotlin.String>
    , var `extra`: Map<kotlin.String, kotlin.String>
) {
    companion object
}
