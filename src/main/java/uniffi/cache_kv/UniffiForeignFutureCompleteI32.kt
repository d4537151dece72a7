package uniffi.cache_kv

/**
 * Native callback delivering a 32-bit signed result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI32.UniffiByValue)

}
