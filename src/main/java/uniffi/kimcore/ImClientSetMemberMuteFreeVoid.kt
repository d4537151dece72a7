/*
 * Hands the future handle to the native void free function for release.
 */
package uniffi.kimcore

private object ImClientSetMemberMuteFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
