/*
 * Completes the native future with handle p1, recording its status in p2 and returning the
 * resulting buffer by value.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function2

/**
 * @suppress
 */
internal object ImClientGetLocalMessageById4: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(p1: Long, p2: UniffiRustCallStatus) =
            UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(p1, p2)

}
