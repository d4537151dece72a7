/*
 * Completes the buffer-returning native future and rewraps its result as an im_entity RustBuffer
 * for the lift step.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object UpdateChatAvatarComplete : kotlin.Function2<Long, UniffiRustCallStatus, uniffi.im_entity.RustBuffer.ByValue> {
    override fun invoke(`handle`: Long, `continuation`: UniffiRustCallStatus): uniffi.im_entity.RustBuffer.ByValue {
        val rbuf = UniffiLib.`ffi_kimcore_rust_future_complete_rust_buffer`(`handle`, `continuation`)
        // Copies the capacity, length and data pointer, and widens both counts to ULong.
        return uniffi.im_entity.RustBuffer.create(rbuf.capacity.toULong(), rbuf.len.toULong(), rbuf.data)
    }
}
