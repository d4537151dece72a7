/*
 * Declares suspending operations on a string-keyed header collection, so every call must come from
 * a coroutine.
 */
package uniffi.network

interface NtpHeadersInterface {

    suspend fun `ffiAppend`(`key`: kotlin.String, `value`: kotlin.String): Unit

    /**
     * The result is nullable here and in ffiRemove, while ffiGetAll returns a list.
     */
    suspend fun `ffiGet`(`key`: kotlin.String): kotlin.String?

    suspend fun `ffiGetAll`(`key`: kotlin.String): List<kotlin.String>

    suspend fun `ffiInsert`(`key`: kotlin.String, `value`: kotlin.String): Unit

    suspend fun `ffiIsEmpty`(): kotlin.Boolean

    suspend fun `ffiIter`(): List<kotlin.String>

    suspend fun `ffiRemove`(`key`: kotlin.String): kotlin.String?
    companion object
}
