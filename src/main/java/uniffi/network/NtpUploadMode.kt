/*
 * Chooses whether an upload is sent as a multipart form or raw.
 */
package uniffi.network

enum class NtpUploadMode {
    
    MULTIPART,
    RAW
}
