package uniffi.kimcore

private object ImClientSendMessage4 {
    operator fun invoke(
        handle: Long,
        callStatus: UniffiRustCallStatus,
    ): uniffi.im_entity.RustBuffer.ByValue {
        // The result arrives as a kimcore buffer, but the im_entity converters need their own
        // type, so the fields are copied over as ULong.
        val buffer = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus)
        // Re-wrap the kimcore buffer as an im_entity buffer for that module's converters
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
