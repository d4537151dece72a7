package uniffi.network

import kotlin.coroutines.resume

internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    @Throws(InternalException::class)
    override fun callback(data: Long,pollResult: Byte,
    ) {
        // The entry is removed before resuming, so the map does not keep finished continuations.
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}
