package uniffi.cache_kv

/**
 * Native callback delivering a result with no value, keyed by callbackData.
 */
internal interface UniffiForeignFutureCompleteVoid : com.sun.jna.Callback {
    fun `callback`(`callbackData`: Long, `result`: UniffiForeignFutureResultVoid.UniffiByValue)

}
