package uniffi.kimcore

/**
 * Completes through kimcore's buffer symbol but returns im_entity's RustBuffer type, which
 * ImClientMessageQuickReply6 takes as input.
 */
internal object ImClientMessageQuickReply4 : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(future, continuation)
        // Re-wrap the kimcore buffer as an im_entity buffer so that module's converters can read it
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
