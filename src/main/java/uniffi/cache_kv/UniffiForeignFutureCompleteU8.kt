package uniffi.cache_kv

/**
 * Native callback delivering an 8-bit unsigned result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteU8 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultU8.UniffiByValue)

}
