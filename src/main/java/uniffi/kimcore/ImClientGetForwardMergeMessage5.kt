/*
 * Releases the native buffer-returning future named by handle p1 through the shared library
 * binding.
 */
package uniffi.kimcore

import kotlin.jvm.functions.Function1

/**
 * @suppress
 */
internal object ImClientGetForwardMergeMessage5: Function1<Long, Unit> {
    override fun invoke(p1: Long) {
            UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_rust_buffer(p1)
    }

}
