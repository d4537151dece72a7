package uniffi.kimcore

// Completes the Rust future behind ImClient.getForwardMergeMessage and rewraps the buffer for im_entity.
internal object ImClientGetForwardMergeMessageComplete : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val rustBuffer =  UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
            // Passes capacity, length and data pointer into im_entity's RustBuffer, the buffer
            // type that package's converters lift from.
            return uniffi.im_entity.RustBuffer.create( rustBuffer.capacity.toULong(),  rustBuffer.len.toULong(),rustBuffer.data)
    }
}
