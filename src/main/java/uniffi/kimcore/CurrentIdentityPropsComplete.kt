/*
 * Completes the native future and returns its result as a RustBuffer, so it can be lifted,
 * reporting any error through callStatus.
 */
package uniffi.kimcore

internal object CurrentIdentityPropsComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(future, callStatus)
    }
}
