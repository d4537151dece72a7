/*
 * Declares suspending accessors for a response's body, headers and status. Every result is
 * nullable, so callers must handle a missing value.
 */
package uniffi.network

public interface NtpResponseInterface {
    public suspend fun `bodyBytes`(): kotlin.ByteArray?
    public suspend fun `bodyUtf8`(): kotlin.String?
    public suspend fun `getHeader`(`key`: kotlin.String): kotlin.String?
    public suspend fun `headerValues`(`key`: kotlin.String): kotlin.collections.List<kotlin.String>?
    public suspend fun `headers`(): Map<kotlin.String, kotlin.String>?
    public suspend fun `isSuccess`(): kotlin.Boolean?
    public suspend fun `status`(): kotlin.UShort?

    companion object
}
