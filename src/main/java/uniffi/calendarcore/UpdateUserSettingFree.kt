package uniffi.calendarcore

// Frees the Rust future of an updateUserSetting call.
internal val updateUserSettingFree: (Long) -> Unit = { future ->
    UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_rust_buffer(future)
}
