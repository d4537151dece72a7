package uniffi.cache_kv

/**
 * Native callback delivering a 32-bit unsigned result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteU32 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU32.UniffiByValue)

}
