/*
 * Releases the native Rust future behind the given handle.
 */
package uniffi.calendarcore

internal object CachedAccessConfigFreeFn : (Long) -> Unit {
    override operator fun invoke(`rustFuture`: Long): Unit =
    UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(`rustFuture`)
}
