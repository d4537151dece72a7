/*
 * Mutable input for one upload: required filePath and subbiz, nullable taskId, plus string maps
 * for headers and extras.
 */
package uniffi.transmitter

/**
 * Upload parameters.
 */
data class NtpUploadParams (
    var `taskId`: kotlin.String?
    , var `filePath`: kotlin.String
    , var `subbiz`: kotlin.String
    , var `applyHeaders`: Map<kotlin.String, kotlin.String>
    , var `extra`: Map<kotlin.String, kotlin.String>
) {
    companion object
}
