/*
 * Polls the native future, passing callback and the data handle so the native side can signal the
 * waiting caller to continue.
 */
package uniffi.calendarcore

internal object FetchUserSettingPoll :
    Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
        future: Long,
        callback: UniffiRustFutureContinuationCallback,
        data: Long,
    ) {
        uniffi.calendarcore.UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(
            future,
            callback,
            data,
        )
    }
}
