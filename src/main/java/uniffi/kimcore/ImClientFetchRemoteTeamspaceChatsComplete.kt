/*
 * Takes the result of the finished rust-buffer future, with the call status written into the
 * status argument. It then copies the capacity and length as ULong, plus the data pointer, into a
 * new im_entity buffer.
 */
package uniffi.kimcore

internal object ImClientFetchRemoteTeamspaceChatsComplete: 
    (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    public override fun invoke(handle: Long, continuation: UniffiRustCallStatus) : uniffi.im_entity.RustBuffer.ByValue {
        val src = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(handle, continuation)
            // Re-wrap the kimcore buffer as an im_entity buffer for the entity converters
            return uniffi.im_entity.RustBuffer.create(src.capacity.toULong(),
                                     src.len.toULong(),
                                     src.data)
    }
    
}
