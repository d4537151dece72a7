package uniffi.kimcore

/**
 * Completes the future; capacity and length are passed as ULong with the same data pointer.
 */
internal object ImClientInviteMembers4 : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val buffer =  UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle,callStatus)
        // Re-wrap the kimcore buffer as an im_entity buffer for the entity converters
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
