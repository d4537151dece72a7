/*
 * Releases the member-statistics Rust future behind the handle after its result is taken.
 */
package uniffi.calendarcore

internal object FetchEventMemberStatFree : (Long) -> Unit {
    override fun invoke(handle: Long) =
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
}
