package uniffi.transmitter

import kotlin.coroutines.resume

// Resumes the waiting continuation with the poll result.
internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // Removing the entry means each continuation handle is resumed only once.
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}
