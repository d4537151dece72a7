/*
 * Completes the merge-forward future and rebuilds its result as an im_entity buffer from the same
 * capacity, length and data pointer, so the im_entity lift can read it.
 */
package uniffi.kimcore

internal object ImClientBatchForwardMergeMessageComplete : (Long, UniffiRustCallStatus) -> uniffi.im_entity.RustBuffer.ByValue {
    // Re-wraps the kimcore buffer as an im_entity buffer
    override fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(
        handle,
        status,
    ).let {
        uniffi.im_entity.RustBuffer.create(
            it.capacity.toULong(),
            it.len.toULong(),
            it.data,
        )
    }
}
