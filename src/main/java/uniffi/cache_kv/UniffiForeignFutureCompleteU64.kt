package uniffi.cache_kv

/**
 * Native callback delivering a 64-bit unsigned result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteU64 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU64.UniffiByValue)

}
