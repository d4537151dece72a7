/*
 * One upload request: target URL, data source and mode, optional file key, name and MIME type,
 * headers, form fields and an optional timeout.
 */
package uniffi.network

data class NtpUploadOptions (
    var url: kotlin.String, 
    var source: NtpUploadSource, 
    var mode: NtpUploadMode, 
    var fileKey: kotlin.String?, 
    var fileName: kotlin.String?, 
    var mimeType: kotlin.String?, 
    var headers: List<NtpHeader>, 
    var fields: List<NtpFormField>, 
    var timeoutMs: kotlin.Long?
)
