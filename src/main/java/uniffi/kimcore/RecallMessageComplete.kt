package uniffi.kimcore

/**
 * The returned buffer holds a serialized ImMessage that is readable only when status reports
 * success.
 */
internal object RecallMessageComplete: (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(handle, status)
        // Re-wrap the kimcore buffer as an im_entity buffer so its converters can lift it.
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
