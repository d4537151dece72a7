package uniffi.cache_kv

/**
 * Native callback delivering an 8-bit signed result, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultI8.UniffiByValue)

}
