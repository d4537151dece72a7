package uniffi.kimcore

// Completes the Rust future behind ImClient.getChatNotices and rewraps the buffer for im_entity.
internal object ImClientGetChatNoticesComplete : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val rustBuffer =  UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
            // Same capacity, length and data pointer, retyped as im_entity's RustBuffer so the
            // lift step's converter accepts it.
            return uniffi.im_entity.RustBuffer.create( rustBuffer.capacity.toULong(),  rustBuffer.len.toULong(),rustBuffer.data)
    }
}
