/*
 * Upload content held as optional bytes or an optional file path, with kind naming the form.
 */
package uniffi.network

data class NtpUploadSource (
    var kind: NtpUploadSourceKind, 
    var data: kotlin.ByteArray?, 
    var filePath: kotlin.String?
)
