/*
 * Completes the native future and returns its result as a RustBuffer, reporting any error through
 * callStatus.
 */
package uniffi.kimcore

internal object CurrentIdentityComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(future, callStatus)
    }
}
