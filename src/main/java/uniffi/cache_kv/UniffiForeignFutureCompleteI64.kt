package uniffi.cache_kv

/**
 * Native callback delivering a 64-bit signed result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteI64 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI64.UniffiByValue)

}
