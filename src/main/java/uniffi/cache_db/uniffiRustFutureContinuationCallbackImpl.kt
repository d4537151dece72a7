/*
 * Resumes the coroutine continuation stored under data with the poll result, removing its entry
 * from uniffiContinuationHandleMap before resuming it.
 */
package uniffi.cache_db

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    @Throws(InternalException::class)
    override fun callback(`data`: Long,`pollResult`: Byte,
    ) {
        uniffiContinuationHandleMap.remove(`data`).let { (it as Continuation<Byte>) }.resume(`pollResult`)
    }
}
