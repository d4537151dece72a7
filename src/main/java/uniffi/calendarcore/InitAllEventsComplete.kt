/*
 * Finishes a void native future and records any native error in callStatus; there is no result
 * value to return.
 */
package uniffi.calendarcore

internal object InitAllEventsComplete :
    Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(future: Long, callStatus: UniffiRustCallStatus) {
        uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_void(
            future,
            callStatus,
        )
    }
}
