/*
 * Completes the optional i64 future and returns the encoded RustBuffer unread, for
 * FfiConverterOptionalLong to decode; errors arrive through callStatus.
 */
package uniffi.kimcore

// Complete the future and take its result
internal object ImClientDebugEchoOptionalI644 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(handle: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        val returnValue = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus, )
        return returnValue
    }
}
