package uniffi.calendarcore

// Completes the Rust future and rewraps its buffer as a calendar_entity buffer.
internal val updateUserSettingComplete: (Long, UniffiRustCallStatus) -> uniffi.calendar_entity.RustBuffer.ByValue =
    { future, status ->
        val buffer = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(future, status)
        uniffi.calendar_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
