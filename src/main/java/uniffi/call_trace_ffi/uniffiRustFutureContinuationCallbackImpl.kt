package uniffi.call_trace_ffi

import kotlin.coroutines.resume

// Resumes the coroutine waiting on a Rust future with the poll result.
internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // Taking the continuation out of the map lets it resume only once.
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}
