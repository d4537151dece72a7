/*
 * Completes the byte-valued future and returns its raw byte, and any error is written to
 * callStatus.
 */
package uniffi.kimcore

internal object ImClientHasMoreChats4 : (Long, UniffiRustCallStatus) -> Byte {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): Byte =
        UniffiLib.ffi_kimcore_rust_future_complete_i8(handle,callStatus)
}
