package uniffi.kimcore

import uniffi.im_entity.RustBuffer

// Completes the Rust future behind ImClient.getConnectStatus and rewraps the buffer for network.
internal object ImClientGetConnectStatusComplete : (Long, UniffiRustCallStatus) -> uniffi.network.RustBuffer.ByValue {
    override fun invoke(rustFuture: Long, rustCallStatus: UniffiRustCallStatus): uniffi.network.RustBuffer.ByValue {
        val rustBuffer =  UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(rustFuture, rustCallStatus)
            // Passes capacity, length and data pointer into network's RustBuffer type, which its
            // status converter lifts.
            return uniffi.network.RustBuffer.create( rustBuffer.capacity.toULong(),  rustBuffer.len.toULong(),rustBuffer.data)
    }
}
