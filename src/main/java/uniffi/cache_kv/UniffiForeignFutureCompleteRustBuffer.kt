package uniffi.cache_kv

/**
 * Native callback delivering a buffer result, keyed by callbackData, to a future.
 */
internal interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultRustBuffer.UniffiByValue)

}
