/*
 * Finishes a void future by handle, and any native error comes back only through callStatus.
 */
package uniffi.kimcore

// Complete the future
internal object ImClientDeactivate4 : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, callStatus, )
    }
}
