/*
 * Completes the buffer-returning Rust future and hands its result back as an im_entity RustBuffer,
 * with any error recorded in the status.
 */
package uniffi.kimcore

internal object FetchRemoteDocChatsComplete: (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    override fun invoke(p1: Long, p2: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val buffer = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(p1, p2)
        // Rewraps the kimcore buffer as the im_entity buffer type
        return uniffi.im_entity.RustBuffer.create(buffer.capacity.toULong(), buffer.len.toULong(), buffer.data)
    }
}
