package uniffi.cache_kv

/**
 * Native callback delivering a 16-bit unsigned result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteU16 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU16.UniffiByValue)

}
