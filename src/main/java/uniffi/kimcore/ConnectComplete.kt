/*
 * Completes the native void future behind the handle and reports any error through callStatus.
 */
package uniffi.kimcore

internal object ConnectComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(future, callStatus)
    }
}
