/*
 * Releases the void Rust future for this handle after completion.
 */
package uniffi.calendarcore

internal object CalendarClientConnectSseFree : (Long) -> Unit {
    override fun invoke(
        handle: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_void( handle )
    }
}
