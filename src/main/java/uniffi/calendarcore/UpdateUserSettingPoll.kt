package uniffi.calendarcore

// Polls the Rust future of an updateUserSetting call.
internal val updateUserSettingPoll: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
    { future, callback, continuation ->
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(future, callback, continuation)
    }
