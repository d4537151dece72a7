/*
 * Finishes a void native future by passing its handle and the status argument to the library's
 * complete function.
 */
package uniffi.kimcore

internal object ImClientDeregisterAssumerComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(future, continuation)
    }
}
