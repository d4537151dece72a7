/*
 * Completes the kimcore future behind handle and returns its buffer retyped as an im_entity
 * RustBuffer, the buffer type GetMessageListLift takes.
 */
package uniffi.kimcore

@Suppress("UNUSED_PARAMETER")
private object GetMessageListComplete : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(handle: Long, callStatus: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        // Re-wrap the kimcore buffer as an im_entity buffer
        val buffer: RustBuffer = UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, callStatus)
        // Capacity and len are converted to ULong for create, and the data pointer is passed along
        // as it is.
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
