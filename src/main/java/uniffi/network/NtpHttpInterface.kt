/*
 * Declares the HTTP client operations: create downloads, uploads, SSE tasks and requests, send and
 * cancel requests, register listeners and adapters, and set the base URL, default headers,
 * signature and timeout. createRequest returns a Long id, which is the kind of value that send and
 * cancelRequest take. Most operations suspend; the register and unregister methods run
 * synchronously.
 */
package uniffi.network

import uniffi.ffi.NtpDisposeBag

interface NtpHttpInterface {
    
    suspend fun createDownload(`options`: NtpDownloadOptions): NtpDownloadTransfer
    
    suspend fun createRequest(`options`: NtpRequestOptions): Long
    
    suspend fun createSse(`request`: NtpRequestOptions, `options`: NtpSseOptions): NtpSseTask
    
    suspend fun createUpload(`options`: NtpUploadOptions): NtpUploadTransfer
    
    /**
     * Takes an optional NtpDisposeBag and always returns a non-null NtpDisposeBag.
     */
    fun `registerHttpEventListener`(`handler`: HttpEventListener, bag: NtpDisposeBag?): NtpDisposeBag
    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun `registerHttpRequestAdapter`(`handler`: HttpRequestAdapter, bag: NtpDisposeBag?): NtpDisposeBag
    
    suspend fun `reset`(`env`: String, `index`: Int)
    
    suspend fun `send`(`requestId`: Long): NtpResponse
    
    suspend fun `setBaseUrl`(`url`: String)
    
    suspend fun `setDefaultHeader`(`key`: String, `value`: String)
    
    suspend fun `setSignature`(`aid`: String, `skey`: String)
    
    suspend fun `setTimeoutMs`(`ms`: Long)
    
    fun `unregisterAllHttpEventListener`()
    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun `unregisterAllHttpRequestAdapter`()
    
    suspend fun `cancelRequest`(`requestId`: Long): Boolean
    
    
    companion object
}
