/*
 * Polls the native buffer-returning future with handle p1, passing continuation callback p2 and
 * value p3 straight through to the library.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function3

/**
 * @suppress
 */
internal object ImClientGetLocalRobotInfoByAppId3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(p1: Long, p2: UniffiRustFutureContinuationCallback, p3: Long) {
            UniffiLib.INSTANCE.ffi_kimcore_rust_future_poll_rust_buffer(p1, p2, p3)
    }

}
