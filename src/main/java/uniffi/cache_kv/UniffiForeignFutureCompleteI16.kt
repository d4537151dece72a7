package uniffi.cache_kv

/**
 * Native callback delivering a 16-bit signed result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteI16 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI16.UniffiByValue)

}
