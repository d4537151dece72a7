/*
 * The two kinds of upload source: in-memory bytes or a file path.
 */
package uniffi.network

enum class NtpUploadSourceKind {
    
    BYTES,
    FILE_PATH
}
