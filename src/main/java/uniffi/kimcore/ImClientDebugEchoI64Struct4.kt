/*
 * Completes the struct echo future and returns its encoded RustBuffer unread, so the lifter can
 * decode it later; errors arrive through callStatus.
 */
package uniffi.kimcore

// Complete the future and take its result
internal object ImClientDebugEchoI64Struct4 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        val returnValue = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus, )
        return returnValue
    }
}
