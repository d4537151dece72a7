/*
 * Completes the native void future for cancel preload and reports any failure through the passed
 * status.
 */
package uniffi.kimcore

internal object ImClientCancelPreloadComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(
        handle,
        status,
    )
}
