/*
 * Completes the list echo future and returns its encoded RustBuffer unread, for
 * FfiConverterSequenceLong to decode; errors arrive through callStatus.
 */
package uniffi.kimcore

// Complete the future and take its result
internal object ImClientDebugEchoVecI644 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        val returnValue = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus, )
        return returnValue
    }
}
